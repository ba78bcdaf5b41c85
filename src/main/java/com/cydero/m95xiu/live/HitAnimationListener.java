/*
 * Drives one swing of the hammer tool over a chosen egg. At start it shows the tool and tells all
 * three eggs a hit began. At end it posts message 1, carrying the egg view, to the controller's
 * handler, which either swings again or finishes the hit.
 */
package com.cydero.m95xiu.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Message;
import android.view.View;

import com.cydero.m95xiu.View.HitEggView;

class HitAnimationListener extends AnimatorListenerAdapter {
    final HitEggController controller;
    private final HitEggView hitEgg;

    HitAnimationListener(HitEggController controller, HitEggView hitEgg) {
        this.controller = controller;
        this.hitEgg = hitEgg;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Clears any leftover view animation so it can't fight the property animators that move
        // and rotate the tool.
        controller.firstToolImage.clearAnimation();
        controller.firstToolImage.setVisibility(View.VISIBLE);

        controller.freeEggView.onHitStart();
        controller.firstEggView.onHitStart();
        controller.secondEggView.onHitStart();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The egg travels as msg.obj so HitEggHandler can replay the animation on the same egg or
        // end its hit.
        Message msg = controller.handler.obtainMessage();
        msg.what = 1;
        msg.obj = hitEgg;
        controller.handler.sendMessage(msg);
    }
}
