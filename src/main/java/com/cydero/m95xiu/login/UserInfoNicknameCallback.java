/*
 * After a nickname request succeeds, the nickname label in UserInfoActivity is refreshed from the
 * shared user. msg and data are not read, and a failure leaves the label unchanged.
 */
package com.cydero.m95xiu.login;

import com.cydero.m95xiu.callback.RequestListener;
import com.cydero.m95xiu.util.UserManager;

class UserInfoNicknameCallback implements RequestListener {
    final UserInfoActivity activity;

    UserInfoNicknameCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean success, String msg, Object data) {
        if (success) {
            activity.nicknameText.setText(UserManager.getInstance().getUser().getNickName());
        }
    }
}
