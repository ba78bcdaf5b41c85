/*
 * Handles the reply to the request that sends a code to the bound phone on ReBindPhoneActivity,
 * dismissing the loading dialog on every path.
 */
package com.cydero.m95xiu.login;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

import lib.json.JsonObject;

/** The code for the bound phone was sent: the button waits out its countdown. */
class SendUnbindCodeCallback implements ResponseCallback<JsonObject> {
    final ReBindPhoneActivity activity;

    SendUnbindCodeCallback(ReBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        if (!success) {
            ToastUtil.showToast(activity, R.string.unknow_err);
        } else if (result.optInt("result") == 1) {
            ToastUtil.showToast(activity, "验证码已发送，请注意查收");
            // The button stays disabled while the countdown runs; true starts a new countdown,
            // while the per-second runnable passes false for each later step.
            activity.getCodeView.setEnabled(false);
            activity.updateCountdown(true);
        } else {
            // A refused request leaves the button enabled, so the user can ask again.
            ToastUtil.showToast(activity, result.optString("msg", "获取验证码失败"));
        }
    }
}
