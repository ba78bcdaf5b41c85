/*
 * Handles the reply to a one-key register or login request. Result 1 logs the user in with the
 * phone given at construction and closes the screen, 2 reports an existing account, and anything
 * else shows the server's msg.
 */
package com.cydero.m95xiu.login;

import android.app.Activity;
import android.os.Bundle;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveRoomActivity;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import lib.json.JsonObject;

/**
 * 确认注册/登录请求的回调
 *
 */
class OneKeyRegisterCallback implements ResponseCallback{
	final SignUpOneKeyActivity activity;
	private final String phone;

	OneKeyRegisterCallback(SignUpOneKeyActivity activity, String phone) {
		this.activity = activity;
		this.phone= phone;
	}

	@Override
	public void onResult(boolean success, Object result) {
		handleOneKeyResult(success, (JsonObject)result);
	}

	/**
	 * A failed request shows the generic error toast. The loading dialog is closed in every case.
	 */
	public void handleOneKeyResult(boolean success,JsonObject oneKeyInfo) {
		LoadingDialog.dismiss();
		if (success) {
			LogUtil.log("ql","一键注册------->" + oneKeyInfo.toString());

			int isReg;
			if ((isReg = oneKeyInfo.optInt("result")) == 1)
			{
				// The phone is set after saveLoginInfo and before saveUser, so it is part of the
				// saved record. The logged-in flag is set before onLogin and the change notice.
				UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_oneKeyReg, oneKeyInfo);
				UserManager.getInstance().getUser().setLoginPhone(phone);
				UserManager.getInstance().saveUser();
				UserManager.getInstance().setLoggedIn(true);
				UserManager.getInstance().onLogin(activity);
				UserManager.notifyLoginChanged(activity, true);
				ToastUtil.showToast(activity, "登录成功");
				// This is set before finish so the caller receives RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
				// A non-empty anchor message opens the live room with it under anchor_msg before
				// this screen closes.
				if ((activity.anchorMsg != null) && (!activity.anchorMsg.equals("")))
				{
					Bundle bundle =new Bundle();
					bundle.putString("anchor_msg",activity.anchorMsg);
					ToastUtil.startActivity(activity,LiveRoomActivity.class,bundle);

				}
				activity.finish();
			}
			else if (isReg == 2)
			{
				ToastUtil.showToast(activity, "该账号已注册");
				return;
			}
			else
			{
				ToastUtil.showToast(activity, oneKeyInfo.optString("msg", ""));
				return;
			}

		} else {
			ToastUtil.showToast(this.activity, R.string.unknow_err);
		}
	}
}
