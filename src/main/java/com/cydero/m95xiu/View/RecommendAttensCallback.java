/*
 * Delivers the recommended-follows reply to the owning AttenDynamicView. On success the JSON goes
 * to the view; on failure it shows a toast and logs an error. In both cases the pull-to-refresh
 * list, if present, is told that the refresh has finished.
 */
package com.cydero.m95xiu.View;

import android.util.Log;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import lib.json.JsonObject;

class RecommendAttensCallback implements  ResponseCallback{
	final AttenDynamicView owner;

	RecommendAttensCallback(AttenDynamicView owner){
		 super();
		 this.owner=owner;
	}
	 
	@Override
	public void onResult(boolean success, Object response) {
		// A response that is not a JsonObject throws ClassCastException here.
		onRecommendLoaded(success, (JsonObject) response);
	}

	public void onRecommendLoaded(boolean success, JsonObject result) {
		Log.v("RecommentAttens", "asyncLoadRecommentAttens-->" + result.toString());
		if (success) {
			owner.onRecommendAttensLoaded(result);
		} else {
			ToastUtil.showToast(owner.context, "加载失败");
			LogUtil.error("Exception", "asyncLoadRecommentAttens error");
		}
		if (owner.refreshListView != null) {
			owner.refreshListView.onRefreshComplete();
		}
		Log.v("ffff", "mRecomAttensData -- " + owner.recomAttensData.size());
	}

}
