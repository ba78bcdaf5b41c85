/*
 * Two-button dialog for UserInfoActivity: cancel finishes the screen without saving, and OK calls
 * submitProfile; NormalDialog's own click handling runs first in both cases.
 */
package com.cydero.m95xiu.login;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

class UserInfoSaveDialog extends NormalDialog {
    final UserInfoActivity activity;

    UserInfoSaveDialog(UserInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onCancelClick(View v) {
        super.onCancelClick(v);
        activity.finish();
    }

    @Override
    public void onOkClick(View v) {
        super.onOkClick(v);
        activity.submitProfile();
    }
}
