/*
 * Appends one page of a user's dynamic posts from the reply's weibo array to the activity's list,
 * advances its page counter and refreshes the adapter. The refresh flag only silences the success
 * and no-more toasts.
 */
package com.cydero.m95xiu.login;

import android.util.Log;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.DynamicInfo;
import com.cydero.m95xiu.util.ToastUtil;
import lib.json.JsonArray;
import lib.json.JsonObject;

class UserDynamicCallback implements ResponseCallback
{
	final UserActivityV2 activity;

	UserDynamicCallback(UserActivityV2 activity, boolean refresh)
	{
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onResult(boolean success, Object result)
	{
		handleDynamicResult(success, (JsonObject)result);
	}

	public void handleDynamicResult(boolean success, JsonObject result) {
		Log.v("flyer", "个人动态------》" + (result == null ? "null" : result.toString()));
		// A null result is handled as a failure and shows the offline text.
		if (success && result != null) {
			if (result.optInt("result") == 1) {
				JsonArray jDynamicList = result.optJsonArray("weibo");
				DynamicInfo dInfo;
				// An empty or missing array leaves page and list unchanged and shows no toast. A
				// non-empty array advances page by one even if every entry is skipped as null.
				if (jDynamicList != null && jDynamicList.length() > 0) {
					for (int i = 0; i < jDynamicList.length(); ++i) {
						JsonObject jDynamic = jDynamicList.optJsonObject(i);
						if (jDynamic != null) {
							dInfo = new DynamicInfo(jDynamic);
							if (dInfo != null){
								this.activity.dynamicList.add(dInfo);
							}
						}
					}

					activity.page+= 1;
					if (this.activity.adapter != null){
						this.activity.adapter.notifyDataSetChanged();
					}
					if(!(refresh)){
						ToastUtil.showToast(this.activity.getBaseContext(),R.string.loading_success);
					}

				}
			} else if(!(refresh)){
				ToastUtil.showToast(this.activity.getBaseContext(),R.string.loading_no_more);
			}
		} else {
			ToastUtil.showToast(this.activity, R.string.title_outline);
		}

		// This runs after every outcome so the pull-to-refresh indicator stops whatever the reply
		// was.
		if(activity.refreshListView != null){
			activity.refreshListView.onRefreshComplete();
		}
	}
	private final boolean refresh;
}
