/*
 * A Runnable that switches LiveGGActivity's animation state to LAE_LOGIN; updateAnimState does the
 * rest.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.live.helper.anim.LiveAnimState;

/**
 * Puts the room into the login state, which closes its panels.
 */
class LoginPromptRunnable implements Runnable {
    final LiveGGActivity activity;

    LoginPromptRunnable(LiveGGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateAnimState(LiveAnimState.LAE_LOGIN);
    }
}
