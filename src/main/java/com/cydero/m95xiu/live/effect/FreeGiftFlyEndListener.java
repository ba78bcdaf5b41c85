/*
 * An animation listener that only acts when the fly animation ends. It empties the container that
 * held the gift view, then calls playNext on the owner's owner, reached through
 * GiftFlyRunnable.owner.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;
import android.view.animation.Animation;

/** Clears the flown free gift and moves on to the next one. */
class FreeGiftFlyEndListener implements Animation.AnimationListener {

    final GiftFlyRunnable owner;

    private final ViewGroup container;

    FreeGiftFlyEndListener(GiftFlyRunnable owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null container skips the clearing, but playNext still runs, so the sequence goes on.
        if (container != null) {
            container.removeAllViews();
        }
        owner.owner.playNext();
    }
}
