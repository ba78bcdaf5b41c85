/*
 * Runnable that puts the seat view into its invisible animation state, and skips the call if the
 * seat view does not exist yet.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.live.helper.anim.AnimState;

class LiveRoomInvisibleTask implements Runnable {
    final LiveRoomActivity activity;

    LiveRoomInvisibleTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.seatView != null) {
            activity.seatView.applyAnimState(AnimState.AE_IN_VISIABLE);
        }
    }
}
