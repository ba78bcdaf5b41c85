/*
 * Runnable posted from the talking menu that sets the room's animation state to LAE_INPUT_TEXT_V2
 * through the menu's activity.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.live.helper.anim.LiveAnimState;

class TalkingPrivateInputTask implements Runnable {
    final TalkingMenuDialog parent;

    TalkingPrivateInputTask(TalkingMenuDialog parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.updateAnimState(LiveAnimState.LAE_INPUT_TEXT_V2);
    }
}
