/*
 * Handles one page of a user-list request for the fans screen. On success it appends the users to
 * the activity's shared list, advances its page counter and refreshes the adapter. An empty first
 * page clears the list and shows a toast chosen by the screen title, while an empty later page
 * shows an all-loaded message. Every outcome ends the pull-to-refresh.
 */
package com.cydero.m95xiu;

import android.util.Log;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import lib.json.JsonArray;
import lib.json.JsonObject;

class FansLoadCallback implements ResponseCallback {
    final MyFansActivity activity;
    /**
     * True for a pull-to-refresh, where the current items are dropped before the new page is
     * added.
     */
    private final boolean refresh;

    FansLoadCallback(MyFansActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResult(boolean success, Object response) {
        // The response is cast to JsonObject, so any other type throws ClassCastException here.
        handleFansResponse(success, (JsonObject) response);
    }

    public void handleFansResponse(boolean success, JsonObject response) {
        Log.i("result", "httpSuccessed:" + success);
        if (success) {
            JsonArray users = response.optJsonArray("user_info");
            if (users == null || users.length() <= 0) {
                // Page 0 means nothing has loaded yet, so an empty reply there is an empty list
                // rather than the end of paging.
                if (this.activity.page == 0) {
                    this.activity.fans.clear();
                    this.activity.adapter.notifyDataSetChanged();
                    if (this.activity.title.equals("Ta的粉丝")) {
                        ToastUtil.showToast(this.activity, "亲，Ta还没有粉丝哦！");
                    } else if (this.activity.title.equals("我的关注")) {
                        ToastUtil.showToast(this.activity, "亲，你还没有关注哦！");
                    } else {
                        ToastUtil.showToast(this.activity, "亲，你还没有粉丝哦！");
                    }
                } else {
                    ToastUtil.showToast(this.activity, R.string.loading_all);
                }
            } else {
                if (this.refresh) {
                    this.activity.fans.clear();
                }
                for (int i = 0; i < users.length(); i++) {
                    AnchorInfo user = new AnchorInfo(users.optJsonObject(i));
                    this.activity.fans.add(user);
                }
                // page only advances when users arrived, so an empty reply leaves the next request
                // on the same page.
                this.activity.page++;
                this.activity.adapter.notifyDataSetChanged();
            }
            // The empty view follows the final list size. For example, a refresh on page 0 that
            // returns no users shows it.
            if (this.activity.fans == null || this.activity.fans.size() <= 0) {
                this.activity.emptyView.show(true);
            } else {
                this.activity.emptyView.show(false);
            }
        } else {
            LogUtil.error("Exception", "attenFrg loadData error");
        }
        // This also runs on failure, so the refresh spinner always stops.
        this.activity.refreshView.onRefreshComplete();
    }
}
