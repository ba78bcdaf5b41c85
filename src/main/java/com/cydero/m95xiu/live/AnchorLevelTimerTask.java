/*
 * Idle check run on the owner's handler: once more than 60 s pass since the last level update, it
 * fades a visible level panel out, then reposts itself every 20 s.
 */
package com.cydero.m95xiu.live;

import android.view.View;

import com.cydero.m95xiu.live.helper.anim.AnimState;

class AnchorLevelTimerTask implements Runnable {

    final AnchorLevelView owner;
    AnchorLevelTimerTask(AnchorLevelView owner){this.owner = owner;}
    @Override
    public void run() {
        if (System.currentTimeMillis() - AnchorLevelView.lastUpdateTime> 60000l) {
            if (owner.levelInfoLayout.getVisibility()== View.VISIBLE) {
                owner.updateVisibility(AnimState.AE_IN_VISIABLE);
            }
        }

        // releaseHandler nulls the handler, which ends this repost chain.
        if (null != owner.handler) {
            owner.handler.postDelayed(this, 20000l);
        }
    }
}
