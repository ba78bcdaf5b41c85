/*
 * Answers the verify-and-unbind request from ReBindPhoneActivity; the loading dialog is dismissed
 * on every path.
 */
package com.cydero.m95xiu.login;

import android.content.Intent;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * The old phone was verified and unbound: the user binds the new one next, and the rebind screen
 * closes once that is done.
 */
class UnbindCallback implements ResponseCallback<JsonObject> {
    final ReBindPhoneActivity activity;

    UnbindCallback(ReBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        if (!success) {
            ToastUtil.showToast(activity, R.string.unknow_err);
        } else if (result.optInt("result") == 1) {
            // The local user is marked unbound and saved at once, before the new phone is bound,
            // so the change holds even if the bind step is left.
            UserManager.getInstance().getUser().setPhoneBound(false);
            UserManager.getInstance().saveUser();
            ToastUtil.showToast(activity, "验证成功，请绑定新手机");
            // Request code 1 tags this bind when its result returns to ReBindPhoneActivity, which
            // stays underneath the bind screen.
            activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), 1);
        } else {
            // A refused verification leaves the local user marked as bound.
            ToastUtil.showToast(activity, result.optString("msg", "验证失败"));
        }
    }
}
