/*
 * Runs on the controller's handler and turns each animation end (message 1) into either another
 * swing or the end of the hit. Any other message is ignored.
 */
package com.cydero.m95xiu.live;

import android.os.Handler;
import android.os.Message;

import com.cydero.m95xiu.View.HitEggView;

class HitEggHandler extends Handler {
    final HitEggController controller;

    HitEggHandler(HitEggController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                HitEggView hitEgg = (HitEggView) msg.obj;
                // With no result pending, the same egg is swung again, so the hammer loops until
                // setPendingResult is called.
                if (!controller.hitPending) {
                    controller.playHitAnimation(hitEgg);
                } else {
                    hitEgg.onHitEnd();
                    // The 500 ms delay lets the egg finish its hit before ResetHitRunnable shows
                    // the result. resetView's purge removes this runnable if the panel closes
                    // first.
                    controller.handler.postDelayed(new ResetHitRunnable(this), 500);
                }
                break;
            default:
                break;
        }
    }
}
