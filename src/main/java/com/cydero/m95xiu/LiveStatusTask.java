package com.cydero.m95xiu;

import com.cydero.m95xiu.live.GoldEggHelper;

/**
 * Creates the GoldEggHelper on first run, then refreshes the egg state.
 */
class LiveStatusTask implements Runnable {
    final LiveRoomActivity activity;

    LiveStatusTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.toolbar == null) {
            this.activity.toolbar = new GoldEggHelper(this.activity);
        }
        this.activity.toolbar.refreshEggState();
    }
}
