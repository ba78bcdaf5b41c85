/*
 * Delivers login outcomes to LoginActivity as message codes, on the looper of the thread that
 * built the handler. Code 0 closes the loading dialog and shows a retry toast. Code 1 closes it
 * and reports the login as cancelled. Codes 2 and 3 both close it and call syncThirdPartyAccount.
 * Other codes are ignored.
 */
package com.cydero.m95xiu.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 失败
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity,
                        "通信失败，请稍候重试", Toast.LENGTH_SHORT);
                break;
            case 1:
                // 取消
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, "取消登录",
                        Toast.LENGTH_SHORT);
                break;
            case 2:
            case 3:
                LoadingDialog.dismiss();
                activity.syncThirdPartyAccount();
                break;
            default:
                break;
        }
    }
}
