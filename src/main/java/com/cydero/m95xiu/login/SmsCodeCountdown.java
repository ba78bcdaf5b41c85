/*
 * Ticks the SMS retry countdown once a second on the activity's handler, using the static count
 * that every instance shares.
 */
package com.cydero.m95xiu.login;

/**
 * 短信验证码秒数倒数处理
 */
class SmsCodeCountdown implements Runnable {
    final SignUpByPhoneActivity activity;
    SmsCodeCountdown(SignUpByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.getCodeButton.setText(SignUpByPhoneActivity.countdown + "秒后重试");
        // Each run shows the value and then decrements it. From 3 the button reads 3, then 2, and
        // the run that shows 1 drops the count to 0 and resets the button at once.
        SignUpByPhoneActivity.countdown -= 1;
        // A null handler also ends the count and enables the button again.
        if ((this.activity.handler != null) && (SignUpByPhoneActivity.countdown > 0))
            this.activity.handler.postDelayed(this, 1000L);
        else {
            this.activity.getCodeButton.setText("重新获取");
            this.activity.getCodeButton.setEnabled(true);
        }
    }
}
