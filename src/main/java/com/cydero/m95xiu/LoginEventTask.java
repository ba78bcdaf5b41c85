/*
 * Runnable that moves the room's animation state to LAE_LOGIN when it runs; it does nothing else.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.live.helper.anim.LiveAnimState;

class LoginEventTask implements Runnable {
    final LiveRoomActivity activity;

    LoginEventTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateAnimState(LiveAnimState.LAE_LOGIN);
    }
}
