/*
 * Handles the reply to the headline gift claim made from LiveMainFragment: it closes the loading
 * dialog, shows the server's message and, on result 1 or 2, marks the gift as claimed and hides
 * its icon.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;

import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * The headline gift claim's answer: 1 got it, 2 already got today. Either way today's gift is
 * gone, so its icon hides; any other answer is told and the icon stays.
 */
class HeadlinesGiftCallback implements ResponseCallback<JsonObject> {
	final LiveMainFragment fragment;

	HeadlinesGiftCallback(LiveMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean success, JsonObject response) {
		// Dismissed first so the dialog closes on every outcome, network failure included.
		LoadingDialog.dismiss();
		if (!success) {
			ToastUtil.showToast(fragment.activity, R.string.network_error);
			return;
		}
		// A missing result reads as 0, which is neither 1 nor 2, so the icon stays.
		int result = response.optInt("result", 0);
		ToastUtil.showToast(fragment.activity, response.optString("msg", ""));
		if (result == 1 || result == 2) {
			UserManager.getInstance().setHeadlinesGiftClaimed();
			fragment.headlinesIcon.clearAnimation();
			fragment.headlinesIcon.setVisibility(View.GONE);
		}
	}
}
