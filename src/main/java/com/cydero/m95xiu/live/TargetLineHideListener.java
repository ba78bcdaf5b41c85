/*
 * Runs BadgeResolver.LevelAnimListener's end handling for the view it was given, then hides the
 * controller's panelView. updatePanelState passes panelView itself, so both steps act on one view.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.view.animation.Animation;

import com.cydero.m95xiu.live.util.BadgeResolver;

/**
 * Sets the chat input's target line (panelView) GONE once its fade-out ends, so it no longer
 * takes layout space.
 */
class TargetLineHideListener extends BadgeResolver.LevelAnimListener {
    final ChatInputController owner;

    TargetLineHideListener(ChatInputController owner, View v) {
        super(v);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        owner.panelView.setVisibility(View.GONE);
    }
}
