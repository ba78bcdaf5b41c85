/*
 * Handles the reply to a sign-up SMS code request. On result 1 the get-code button is disabled and
 * the countdown starts; otherwise the server's msg or a default failure text is shown.
 */
package com.cydero.m95xiu.login;

import android.util.Log;
import android.widget.Toast;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import lib.json.JsonObject;

/**
 * 注册短信请求回调
 */
class SendSmsCodeCallback implements ResponseCallback {
	final SignUpByPhoneActivity activity;

	SendSmsCodeCallback(SignUpByPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, Object result) {
		handleSendCodeResponse(success, (JsonObject)result);
	}

	/**
	 * The response is logged before success is checked, so it is expected to be non-null even on
	 * failure.
	 */
	public void handleSendCodeResponse(boolean success, JsonObject smsResult) {
		LoadingDialog.dismiss();
		Log.i("result", "注册码请求：" + smsResult.toString());
		// success false means the request failed; an unknown-error toast is shown.
		if (success) {
			if (smsResult.optInt("result") == 1) {
				ToastUtil.showToast(activity, "验证码已发送，请注意查收", Toast.LENGTH_LONG);
				// The button is disabled here, and SmsCodeCountdown enables it again when the
				// count runs out.
				activity.getCodeButton.setEnabled(false);
				activity.startCountdown(true);
			} else {
				String hint = smsResult.optString("msg");
				if ((hint == null) || (hint.equals("")))
					ToastUtil.showToast(activity,"获取验证码失败", Toast.LENGTH_LONG);
				else
					ToastUtil.showToast(activity, hint, Toast.LENGTH_LONG);
			}
		} else {
			ToastUtil.showToast(activity, R.string.unknow_err);
		}
	}
}
