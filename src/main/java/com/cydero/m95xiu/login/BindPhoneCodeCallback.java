/*
 * Handles the reply to BindPhoneActivity's request for a verification code. The raw reply is
 * logged and the loading dialog closed. Result 1 disables the get-code button and starts the
 * activity's countdown. Other results show the server msg or a default text, and a failed request
 * shows the generic error.
 */
package com.cydero.m95xiu.login;

import android.util.Log;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

import lib.json.JsonObject;

class BindPhoneCodeCallback implements ResponseCallback<JsonObject> {
    final BindPhoneActivity activity;

    BindPhoneCodeCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        Log.i("result", "注册码请求：" + result.toString());
        LoadingDialog.dismiss();
        if (success) {
            if (result.optInt("result") == 1) {
                ToastUtil
                        .showToast(activity, "验证码已经发送，请注意查收");
                // Nothing in this callback enables the button again; that is left to the activity.
                activity.getCodeButton.setEnabled(false);
                activity.startCountdown(true);
            } else {
                ToastUtil
                        .showToast(activity,
                                result.optString("msg",
                                        "获取验证码失败"));
            }
        } else {
            ToastUtil
                    .showToast(activity, R.string.unknow_err);
        }
    }
}
