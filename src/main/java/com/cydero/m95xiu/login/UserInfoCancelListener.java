/*
 * Closes UserInfoActivity when the dialog this listener is attached to is cancelled, for example
 * with the back key.
 */
package com.cydero.m95xiu.login;

import android.content.DialogInterface;

class UserInfoCancelListener implements DialogInterface.OnCancelListener {
    final UserInfoActivity activity;

    UserInfoCancelListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
