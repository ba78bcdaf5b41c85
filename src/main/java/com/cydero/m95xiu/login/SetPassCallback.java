/*
 * Passes the reply to AccountSetPassActivity's set-password request to activity.handler. Result 1
 * sends message 1, and any other result sends message 0 with the server msg. Exceptions while
 * reading the reply, and failed requests, both send message 0 with the generic error string. This
 * way code 0 always carries a text.
 */
package com.cydero.m95xiu.login;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LogUtil;

import lib.json.JsonObject;

class SetPassCallback implements ResponseCallback<JsonObject> {
    final AccountSetPassActivity activity;

    SetPassCallback(AccountSetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        if (success) {
            try {
                // getInt or getString throwing on a badly formed reply is what sends control to
                // the catch below.
                if (obj.getInt("result") == 1) {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(1));
                } else {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(0, obj.getString("msg")));
                }
            } catch (Exception e) {
                activity.handler.sendMessage(activity.handler.obtainMessage(
                        0, activity.getString(R.string.unknow_err)));
                LogUtil.error("Exception", "SZMMException: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            LogUtil.error("Exception", "SZMMException: false");
            activity.handler.sendMessage(activity.handler.obtainMessage(0,
                    activity.getString(R.string.unknow_err)));
        }

    }
}
