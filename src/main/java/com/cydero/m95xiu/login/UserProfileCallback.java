/*
 * Handles the reply to a profile request. It hides the loading view, shows the list either way,
 * and on result 1 replaces the activity's profile before rendering it.
 */
package com.cydero.m95xiu.login;

import android.util.Log;
import android.view.View;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.UserProfile;
import com.cydero.m95xiu.util.ToastUtil;
import lib.json.JsonObject;

class UserProfileCallback implements ResponseCallback {
	final UserActivityV2 activity;

	UserProfileCallback(UserActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, Object result) {
		handleProfileResult(success, (JsonObject)result);
	}

	public void handleProfileResult(boolean success, JsonObject profile) {
		Log.i("result_user","个人档案obj："+(profile == null ? "null" : profile.toString()));
		activity.loadingView.show(false);
		if (success && profile != null && profile.optInt("result") == 1) {
			activity.refreshListView.setVisibility(View.VISIBLE);
			activity.userProfile = new UserProfile(profile);
		} else {
			activity.refreshListView.setVisibility(View.VISIBLE);
			ToastUtil.showToast(this.activity, R.string.unknow_err);
		}

		UserActivityV2.showProfile(this.activity, this.activity.userProfile);
	}
}
