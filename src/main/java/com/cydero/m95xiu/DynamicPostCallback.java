/*
 * Handles the reply to DynamicEditActivity's post. It always dismisses the loading dialog first,
 * then either shows the network error or shows the server's msg; only result 1 finishes the editor
 * with RESULT_OK.
 */
package com.cydero.m95xiu;

import android.app.Activity;

import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

import lib.json.JsonObject;

/**
 * The server's answer to a new dynamic: once it is posted the screen closes with RESULT_OK; else the
 * text stays to be sent again.
 */
class DynamicPostCallback implements ResponseCallback<JsonObject> {
	final DynamicEditActivity activity;

	DynamicPostCallback(DynamicEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, JsonObject response) {
		LoadingDialog.dismiss();
		if (!success) {
			ToastUtil.showToast(activity, R.string.network_error);
			return;
		}
		// The msg is shown whether the post was accepted or not, so the server's wording reaches
		// the user either way.
		ToastUtil.showToast(activity, response.optString("msg"));
		if (response.optInt("result") == 1) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
