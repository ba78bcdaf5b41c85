/*
 * Handles the reply to a phone sign-up. Result 1 saves the login with the phone given at
 * construction, persists and logs in the user, announces the change and closes the screen; other
 * results show the server's msg or a default failure text.
 */
package com.cydero.m95xiu.login;

import android.util.Log;
import android.widget.Toast;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import lib.json.JsonObject;

class SignUpByPhoneLoginCallback implements ResponseCallback {

	final SignUpByPhoneActivity activity;
	
	private final String phone;
	
	SignUpByPhoneLoginCallback(SignUpByPhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onResult(boolean success, final Object result) {
		handleRegisterResponse(success, (JsonObject) result);
	}
	
	/**
	 * When success is false nothing is shown, and only the loading dialog is closed.
	 */
	public void handleRegisterResponse(boolean success, final JsonObject jSignUp) {
		LoadingDialog.dismiss();
		Log.v("flyer", "手机注册返回信息：" + jSignUp.toString());
		if (success) {
			if (jSignUp.optInt("result") == 1) {
				UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_phoneReg, jSignUp);
				// This must come after saveLoginInfo and before saveUser so the phone is part of
				// the saved user.
				UserManager.getInstance().getUser().setLoginPhone(this.phone);
				ToastUtil.showToast(activity, "注册成功");
               
				UserManager.getInstance().saveUser();
				UserManager.getInstance().setLoggedIn(true);
				UserManager.getInstance().onLogin(activity);
				UserManager.notifyLoginChanged(activity, true);
				activity.finish();

			} else {
				String strHint = jSignUp.optString("msg");
				// A null or empty msg falls back to the default failure toast.
				if (strHint != null && !strHint.equals(""))
					ToastUtil.showToast(activity, strHint, Toast.LENGTH_LONG);
				else
					ToastUtil.showToast(activity, "注册失败", Toast.LENGTH_LONG);
			}
		}
	}
}
