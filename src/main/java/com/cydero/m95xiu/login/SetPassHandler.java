/*
 * Shows the outcome that SetPassCallback sends. The loading dialog is always dismissed. Message 1
 * toasts a save success and finishes the activity, and any other code toasts msg.obj.
 */
package com.cydero.m95xiu.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

class SetPassHandler extends Handler {
    final AccountSetPassActivity activity;

    SetPassHandler(AccountSetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        LoadingDialog.dismiss();
        if (msg.what == 1) {
            ToastUtil.showToast(activity, "保存成功",
                    Toast.LENGTH_SHORT);
            activity.finish();
        } else {
            // Expects every message other than 1 to carry a text in obj, as SetPassCallback sends
            // it.
            ToastUtil.showToast(activity, msg.obj.toString(),
                    Toast.LENGTH_SHORT);
        }
    }
}
