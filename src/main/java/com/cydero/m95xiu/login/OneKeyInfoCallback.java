/*
 * Handles the server's reply to a request for a temporary account. The id it returns is stored on
 * the shared user and copied into the sign-up screen's account field.
 */
package com.cydero.m95xiu.login;

import android.widget.EditText;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.UserManager;
import lib.json.JsonObject;

/**
 * 请求服务器生成临时账号的回调
 */
class OneKeyInfoCallback implements ResponseCallback {
    final SignUpOneKeyActivity activity;

    OneKeyInfoCallback(SignUpOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result) {
        handleOneKeyInfo(success, (JsonObject)result);
    }

    /**
     * On failure only the loading dialog is closed, and the field keeps whatever it held.
     */
    public void handleOneKeyInfo(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        if (success) {
            // The id is stored before the check below, so the user record holds the reply's id
            // even when it is not shown.
            UserManager.getInstance().getUser().setTempUserId(result.optString("temp_user_id"));
            if (UserManager.getInstance().getUser().getTempUserId() != null){
                EditText et = activity.accountEdit.getEditText();
                et.setText(UserManager.getInstance().getUser().getTempUserId() + "");
                // The cursor goes to the end of the inserted id so the user can keep typing after
                // it.
                et.setSelection(et.length());
            }
        }
    }
}
