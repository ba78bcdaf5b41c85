/*
 * Shows a personal-info dialog at most once a day. If the current time is past the stored
 * next-popup time, it shows the dialog with the activity as result listener and moves that time
 * ahead.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.View.PersonalInfoDialog;
import com.cydero.m95xiu.util.UserManager;

class DailyPopupTask implements Runnable {
    final LiveRoomActivity activity;

    DailyPopupTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() > UserManager.getInstance().getNextPopupTime()) {
            PersonalInfoDialog dialog = new PersonalInfoDialog(activity);
            dialog.setResultListener(this.activity);
            dialog.show();
            // 86400000 ms is 24 hours, counted from when the dialog is shown.
            UserManager.getInstance().setNextPopupTime(System.currentTimeMillis() + 86400000);
        }
    }
}
