/*
 * Finishes BindPhoneActivity's bind request. A server result of 1 stores activity.phone on the
 * shared user, marks it bound and closes the activity with RESULT_OK. Any other result shows the
 * server msg or a default text, and a failed request shows the generic error.
 */
package com.cydero.m95xiu.login;

import android.app.Activity;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

class BindPhoneCallback implements ResponseCallback<JsonObject> {
    final BindPhoneActivity activity;

    BindPhoneCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        // Dismissed before any branch, so the dialog never stays up after the reply, whatever the
        // outcome.
        LoadingDialog.dismiss();
        if (success) {
            if (result.optInt("result") == 1) {
                // 手机号保存在本地
                UserManager.getInstance().getUser()
                        .setPhone(activity.phone);
                UserManager.getInstance().getUser()
                        .setPhoneBound(true);
                ToastUtil
                        .showToast(activity, "手机绑定成功");
                // The result has to be set before finish() for the starting activity to receive
                // RESULT_OK in onActivityResult.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                ToastUtil
                        .showToast(activity,
                                result.optString("msg", "手机绑定失败"));
            }
        } else {
            ToastUtil.showToast(activity, R.string.unknow_err);
        }
    }
}
