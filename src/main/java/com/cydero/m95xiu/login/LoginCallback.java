/*
 * Completes a normal account-and-password login. On result 1 the reply fills UserManager's shared
 * user, and the user is then saved, flagged as logged in and announced through onLogin before
 * platform info is synced. The activity then finishes, and opens LiveRoomActivity first when an
 * anchor message is waiting. Result -1 shows the tips view and puts warning icons on both inputs.
 * A failed request shows a retry toast.
 */
package com.cydero.m95xiu.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * 正常登录返回
 */
class LoginCallback implements ResponseCallback<JsonObject> {
    final LoginActivity activity;
    private final String account;

    LoginCallback(LoginActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        if (success) {
            Log.v("ql", "登录返回结果:" + result.toString());
            int code = result.optInt("result");

            if (code == 1) {
                LogUtil.debug("ffff", "login-->" + result.toString());
                // Order matters here. saveLoginInfo, setAccount and parseUserInfo all fill the
                // user before saveUser, setLoggedIn and onLogin run. The account typed on this
                // screen is set after the login info is saved.
                UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin, result);
                UserManager.getInstance().getUser().setAccount(account);
                UserManager.parseUserInfo(result);

                UserManager.getInstance().saveUser();
                UserManager.getInstance().setLoggedIn(true);

                UserManager.getInstance().onLogin(activity);

                UserManager.syncPlatformInfo(activity,
                        false);

                ToastUtil.showToast(activity, "登录成功",
                        Toast.LENGTH_SHORT);

                // Only a non-null, non-empty anchorMsg opens the live room, passed in the bundle
                // under anchor_msg. The login screen finishes either way.
                if (activity.anchorMsg != null
                        && !activity.anchorMsg.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("anchor_msg", activity.anchorMsg);
                    ToastUtil.startActivity(activity,
                            LiveRoomActivity.class, bundle);
                }
                activity.finish();
            } else if (code == -1) {
                ToastUtil.showToast(activity, "密码错误");
                activity.tipsView.setVisibility(View.VISIBLE);
                activity.accountInput.getIvClean().setVisibility(View.VISIBLE);
                activity.accountInput.getIvClean().setImageResource(
                        R.drawable.sign_warm);
                activity.passInput.getIvClean().setVisibility(View.VISIBLE);
                activity.passInput.getIvClean().setImageResource(
                        R.drawable.sign_warm);
            }
        } else {
            ToastUtil.showToast(activity, "通信失败，请稍候重试",
                    Toast.LENGTH_SHORT);
        }
    }
}
