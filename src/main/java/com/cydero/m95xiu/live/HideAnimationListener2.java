package com.cydero.m95xiu.live;

import android.view.View;
import android.view.animation.Animation;

import com.cydero.m95xiu.live.util.BadgeResolver;

/**
 * Sets panelView GONE once the hide animation ends, so it no longer takes layout space.
 */
class HideAnimationListener2 extends BadgeResolver.LevelAnimListener {
    final ChatInputController owner;

    HideAnimationListener2(ChatInputController owner, View v) {
        super(v);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        owner.panelView.setVisibility(View.GONE);
    }
}
