package com.cydero.m95xiu;

import com.cydero.m95xiu.util.UserManager;

/**
 * Opens the egg once per user id. The uid is stored as a string in the first-enter set.
 */
class FirstEnterTask implements Runnable {
    final LiveRoomActivity activity;

    FirstEnterTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!UserManager.getInstance().getOpenedEggUserIds().contains(String.valueOf(UserManager.getInstance().getUser().getUid()))) {
            if (this.activity.eggHelper != null) {
                this.activity.eggHelper.openEgg(true);
            }
            // The id is recorded even if the eggHelper is null, so the egg is not opened later for
            // that user.
            UserManager.getInstance().addFirstEnterId(String.valueOf(UserManager.getInstance().getUser().getUid()));
        }
    }
}
