/*
 * Runnable that creates the activity's gold-egg helper on first use and then refreshes its egg
 * state, so later runs reuse the same helper.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.live.GoldEggHelper;

class LiveStatusTask implements Runnable {
    final LiveRoomActivity activity;

    LiveStatusTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.eggHelper == null) {
            this.activity.eggHelper = new GoldEggHelper(this.activity);
        }
        this.activity.eggHelper.refreshEggState();
    }
}
