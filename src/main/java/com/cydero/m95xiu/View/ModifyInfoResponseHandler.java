/*
 * Handles the server reply to a profile change. It first closes the loading dialog. On result 1 it
 * stores the returned msg object as login info, refreshes the user and reports success. Otherwise
 * it reports the server's msg, or a fixed failure text when the request itself failed.
 */
package com.cydero.m95xiu.View;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;
import lib.json.JsonObject;

class ModifyInfoResponseHandler implements ResponseCallback {
	final PersonalInfoDialog dialog;
	private final AnimEndListener callback;

	ModifyInfoResponseHandler(PersonalInfoDialog dialog,
			AnimEndListener callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, Object response) {
		// Assumes the response is a JsonObject; any other type throws ClassCastException.
		onResponse(success, (JsonObject) response);
	}

	public void onResponse(boolean success, JsonObject response) {
		LogUtil.log("persional", "mofify_result---->" + response.toString());
		LoadingDialog.dismiss();
		if (success) {
			// A missing result field reads as 0 and counts as failure.
			if (response.optInt("result", 0) == 1) {
                UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_oneKeyReg, response.optJsonObject("msg"));
				UserManager.getInstance().updateUserInfo();
				if (callback != null) {
					callback.onResult(true, "");
				}
			} else {
				if (callback != null) {
					callback.onResult(false, response.optString("msg", ""));
				}
			}
		} else {
			if (callback != null) {
				callback.onResult(false, "请求失败");
			}
		}
	}
}
