/*
 * Handles the reply to ForgetPassWordActivity's request for a verification code. The dialog is
 * closed and the reply logged. Result 1 shows a long toast, disables getCodeView and calls
 * updateCountdown(true). Other results show the server msg, with a fixed text when msg is null or
 * empty. A failed request shows the generic error.
 */
package com.cydero.m95xiu.login;

import android.widget.Toast;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import lib.json.JsonObject;

class ForgetPassCodeCallback implements ResponseCallback<JsonObject> {
    final ForgetPassWordActivity activity;

    ForgetPassCodeCallback(ForgetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        LogUtil.debug("flyer", "获取验证码---" + result.toString());
        if (success) {
            if (result.optInt("result") == 1) {
                ToastUtil
                        .showToast(activity, "验证码已发送，请注意查收",
                                Toast.LENGTH_LONG);
                activity.getCodeView
                        .setEnabled(false);
                activity.updateCountdown(true);
            } else {
                // optString is called with no default here, so the code checks both null and the
                // empty string before it falls back to the fixed failure text.
                String msg = result.optString("msg");
                if (msg == null || msg.equals(""))
                    ToastUtil.showToast(activity, "获取验证码失败",
                            Toast.LENGTH_LONG);
                else
                    ToastUtil.showToast(activity, msg,
                            Toast.LENGTH_LONG);
            }
        } else {
            ToastUtil
                    .showToast(activity, R.string.unknow_err);
        }
    }
}
