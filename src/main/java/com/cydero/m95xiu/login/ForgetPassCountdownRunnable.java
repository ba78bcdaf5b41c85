/*
 * Drives the forget-password code button's countdown one tick per run, using the static
 * ForgetPassWordActivity.countdown that all instances of that screen share.
 */
package com.cydero.m95xiu.login;

/**
 * One second of the code button's countdown: shows the count, counts down, and a second later
 * asks the screen for the next step, unless it has closed.
 */
class ForgetPassCountdownRunnable implements Runnable {
    final ForgetPassWordActivity activity;

    ForgetPassCountdownRunnable(ForgetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count is shown before it is decremented, so a count of 60 shows 60 and leaves 59 for
        // the next tick.
        activity.getCodeView.setText(ForgetPassWordActivity.countdown + "秒后重试");
        ForgetPassWordActivity.countdown--;
        // A null handler stops the chain, so no further tick is scheduled.
        if (activity.handler != null) {
            activity.handler.postDelayed(new Runnable() {
                public void run() {
                    activity.updateCountdown(false);
                }
            }, 1000);
        }
    }
}
