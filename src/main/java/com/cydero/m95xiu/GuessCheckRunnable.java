/*
 * A Runnable tied to LiveGGActivity. It shows PersonalInfoDialog, with the activity as its result
 * listener, once the stored next-popup time has passed.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.View.PersonalInfoDialog;
import com.cydero.m95xiu.util.UserManager;

/**
 * Asks a one-key user for the personal info, at most once per 24 hours.
 */
class GuessCheckRunnable implements Runnable {
    final LiveGGActivity activity;

    GuessCheckRunnable(LiveGGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() > UserManager.getInstance().getNextPopupTime()) {
            PersonalInfoDialog dialog = new PersonalInfoDialog(activity);
            dialog.setResultListener(activity);
            dialog.show();
            // 86400000 ms is 24 × 60 × 60 × 1000, so the next popup waits a day. The time is set
            // when the dialog is shown, not when it is answered, so closing it unanswered still
            // counts.
            UserManager.getInstance().setNextPopupTime(System.currentTimeMillis() + 86400000);
        }
    }
}
