/*
 * Ends one marquee pass: clears the owner's isPlaying flag and sends message 1, so the handler
 * plays the next queued message or reports the empty queue.
 */
package com.cydero.m95xiu.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MarqueeAnimListener extends AnimatorListenerAdapter{
    final BroadcastMarquee owner;
    MarqueeAnimListener(BroadcastMarquee owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.isPlaying = false;
        if (owner.handler != null){
            owner.handler.sendEmptyMessage(1);
        }
    }
}
