/*
 * Loads the notification list into the activity. On success with result 1 it rebuilds the list
 * from the news array and stores the summed unread count on the current user. Other results show
 * the server message, and a failed request shows a generic error. Every outcome ends the refresh,
 * updates the adapter and hands the list to the activity's display.
 */
package com.cydero.m95xiu;

import android.util.Log;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.NewsItem;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonArray;
import lib.json.JsonObject;

class NotificationLoadCallback implements ResponseCallback {
    final NotificationActivity activity;

    NotificationLoadCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object response) {
        handleNotificationResponse(success, (JsonObject) response);
    }

    public void handleNotificationResponse(boolean success, JsonObject response) {
        Log.i("jdoe", ">>>notification:  " + (response == null ? "" : response.toString()));
        if (success) {
            // The list is cleared on any successful reply, so a result other than 1 leaves it
            // empty.
            this.activity.notifications.clear();
            if (response.optInt("result") == 1) {
                int newsCount = 0;
                JsonArray news = response.optJsonArray("news");
                if (news != null) {
                    for (int i = 0; i < news.length(); i++) {
                        this.activity.notifications.add(new NewsItem(news.optJsonObject(i)));
                        // get(i) matches news index i only because the list was cleared first. For
                        // example, items with 2 and 3 unread give 5.
                        newsCount += ((NewsItem) this.activity.notifications.get(i)).getUnreadCount();
                    }
                }
                // With no news array, the user's unread count is set to 0.
                UserManager.getInstance().getUser().setUnreadCount(newsCount);
            } else {
                // A reply without msg falls back to a fixed message.
                ToastUtil.showToast(this.activity, response.optString("msg", "数据获取失败"));
            }
        } else {
            ToastUtil.showToast(this.activity, R.string.unknow_err);
        }
        // These three calls run for every outcome, so the screen shows the cleared or rebuilt
        // list.
        this.activity.listView.onRefreshComplete();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.showNotifications(this.activity.notifications);
    }
}
