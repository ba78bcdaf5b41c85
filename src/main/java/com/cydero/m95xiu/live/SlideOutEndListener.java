/*
 * Finishes the seat panel's slide-out: after the base listener's end handling, it hides both the
 * anchor head and anchor seat layouts with GONE, so they stop taking layout space.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.view.animation.Animation;

import com.cydero.m95xiu.live.util.BadgeResolver;

class SlideOutEndListener extends BadgeResolver.LevelAnimListener {
    final SeatPanel seatPanel;
    SlideOutEndListener(SeatPanel seatPanel, View view) {
        super(view);
        this.seatPanel = seatPanel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        seatPanel.anchorHeadLayout.setVisibility(View.GONE);
        seatPanel.anchorSeatLayout.setVisibility(View.GONE);
    }
}
