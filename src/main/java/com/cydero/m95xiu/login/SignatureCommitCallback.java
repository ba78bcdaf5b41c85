/*
 * Handles the server reply to a signature submission from UserSignatureEditActivity. The reply is
 * logged and the loading dialog closed. Result 1 stores the signature given at construction on the
 * shared user, saves the user and finishes the activity. A different result, a JsonParseException
 * or a failed request all show the same retry toast and keep the screen open.
 */
package com.cydero.m95xiu.login;

import android.util.Log;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;
import lib.json.JsonParseException;

class SignatureCommitCallback implements ResponseCallback<JsonObject> {
    final UserSignatureEditActivity activity;
    private final String signature;

    SignatureCommitCallback(UserSignatureEditActivity activity, String signature) {
        this.activity = activity;
        this.signature = signature;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        Log.i("result", "个性签名：obj:" + result.toString());
        LoadingDialog.dismiss();
        if (success) {
            try {
                // The local user changes only after the server confirms. A rejected edit leaves
                // the stored signature as it was.
                if (result.getInt("result") == 1) {
                    ToastUtil.showToast(activity,
                            "提交成功");
                    UserManager.getInstance().getUser()
                            .setSignature(signature);
                    UserManager.getInstance().saveUser();
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity,
                            "提交失败，请重试");
                }
            } catch (JsonParseException e) {
                LogUtil.error("EXception",
                        "asyncCommitSignature-->"
                                + e.getMessage());
                ToastUtil.showToast(activity,
                        "提交失败，请重试");
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity,
                    "提交失败，请重试");
        }
    }
}
