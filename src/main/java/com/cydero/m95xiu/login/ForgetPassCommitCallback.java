/*
 * Handles the reply to ForgetPassWordActivity's new-password submission. It closes the dialog and
 * logs the reply. Result 1 shows a long success toast and finishes the activity. Other results
 * show the server msg, or a fixed text when msg is null or empty. A failed request shows the
 * generic error.
 */
package com.cydero.m95xiu.login;

import android.widget.Toast;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import lib.json.JsonObject;

class ForgetPassCommitCallback implements ResponseCallback<JsonObject> {
    final ForgetPassWordActivity activity;

    ForgetPassCommitCallback(ForgetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        LogUtil.debug("flyer", "取回密码---" + result.toString());
        if (success) {
            if (result.optInt("result") == 1) {
                ToastUtil.showToast(activity,
                        "密码修改成功", Toast.LENGTH_LONG);
                // Only result 1 closes the screen. On any failure the user stays on it and can try
                // again.
                activity.finish();
            } else {
                String msg = result.optString("msg");
                if (msg == null || msg.equals(""))
                    ToastUtil.showToast(activity,
                            "取回密码失败", Toast.LENGTH_LONG);
                else
                    ToastUtil.showToast(activity, msg,
                            Toast.LENGTH_LONG);
            }
        } else {
            ToastUtil.showToast(activity, R.string.unknow_err);
        }
    }
}
