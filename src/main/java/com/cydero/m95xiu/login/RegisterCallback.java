/*
 * Handles the server's reply to the third-party account sync started on LoginActivity. The loading
 * dialog closes first, whatever the outcome.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * 第三方账号同步返回: the server found or made the QQ user's account, which is logged in as after
 * a login with a password.
 */
class RegisterCallback implements ResponseCallback<JsonObject> {
    final LoginActivity activity;

    RegisterCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        // success false means the request itself failed; a reply whose result is not 1 shows the
        // server's msg, or a default text when msg is missing.
        if (!success) {
            ToastUtil.showToast(activity, "通信失败，请稍候重试");
        } else if (result.optInt("result") != 1) {
            ToastUtil.showToast(activity, result.optString("msg", "登录失败"));
        } else {
            // The reply is saved first, so the logged-in flag, onLogin and the platform sync that
            // follow all run against the new user's data.
            UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin, result);
            UserManager.getInstance().setLoggedIn(true);
            UserManager.getInstance().onLogin(activity);
            UserManager.syncPlatformInfo(activity, true);
            ToastUtil.showToast(activity, "登录成功");
            // A non-empty anchorMsg reopens LiveRoomActivity with it before this screen finishes;
            // null and empty both skip the room.
            if (activity.anchorMsg != null && !activity.anchorMsg.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("anchor_msg", activity.anchorMsg);
                ToastUtil.startActivity(activity, LiveRoomActivity.class, bundle);
            }
            activity.finish();
        }
    }
}
