/*
 * Turns the server reply to a password change in AccountModifyPassActivity into a message for
 * activity.handler. Message 1 means success, and message 0 carries a text for the user. On result
 * 1 the new password is first written through UserDao for the current user's uid. Any exception,
 * like a failed request, sends the generic error string.
 */
package com.cydero.m95xiu.login;

import android.util.Log;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.db.dao.UserDao;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

class ModifyPassCallback implements ResponseCallback<JsonObject> {
    final AccountModifyPassActivity activity;
    private final String password;

    ModifyPassCallback(AccountModifyPassActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        Log.i("yxh", "password resc " + obj.toString());
        if (success) {
            try {
                // An exception from getInt, getString or the UserDao call lands in the catch
                // below. That path sends message 0 with the generic error text instead of a server
                // msg.
                if (obj.getInt("result") == 1) {
                    new UserDao()
                            .updatePassword(UserManager.getInstance().getUser().getUid(),
                                    password)
                            .execute();
                    // The outcome is posted as a message rather than applied here. The handler
                    // then decides how the activity reacts.
                    activity.handler.sendMessage(activity.handler.obtainMessage(1));
                } else {
                    activity.handler.sendMessage(activity.handler.obtainMessage(
                            0, obj.getString("msg")));
                }
            } catch (Exception e) {
                activity.handler.sendMessage(activity.handler.obtainMessage(0,
                        activity.getString(R.string.unknow_err)));
                LogUtil.error("Exception", "ModifyPassException: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            LogUtil.error("Exception", "ModifyPassException: false");
            activity.handler.sendMessage(activity.handler.obtainMessage(0,
                    activity.getString(R.string.unknow_err)));
        }
    }
}
