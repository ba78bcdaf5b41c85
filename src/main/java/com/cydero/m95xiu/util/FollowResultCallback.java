/*
 * Handles the server's answer to a follow or unfollow request. On success with result 1 it copies
 * the returned follow count and list into the cached user, saves the user and reports success to
 * the listener. Any other outcome reports failure. The listener always receives the follow flag
 * the callback was built with, so it knows which action the result belongs to.
 */
package com.cydero.m95xiu.util;

import android.util.Log;

import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.listener.FollowListener;

class FollowResultCallback implements HttpRequest.ResponseCallback<JsonObject> {
    private final FollowListener callback;
    private final boolean follow;

    FollowResultCallback(FollowListener callback, boolean follow) {
        this.callback = callback;
        this.follow = follow;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        Log.i("result", "obj:" + obj.toString());
        if (success) {
            // A missing result field reads as 0, so it is treated as a failure just like any value
            // other than 1.
            int result = obj.optInt("result", 0);
            if (result == 1) {
                // A field the answer leaves out, or a count that is not a number, keeps the cached one.
                String followList = obj.optString("follow_list", null);
                String followNum = obj.optString("follow_num", null);
                // The digits-only check rejects null, empty, signed and decimal counts before
                // parseInt runs. For example, "12" sets 12 and "-1" is ignored.
                if (followNum != null && followNum.matches("\\d+")) {
                    int count = Integer.parseInt(followNum);
                    UserManager.getInstance().getUser().setFollowNum(count);
                }
                if (followList != null) {
                    UserManager.getInstance().getUser().setFollowList(followList);
                }
                // The user is saved even when neither field was present, which rewrites the
                // unchanged cached values.
                UserManager.getInstance().saveUser();
                if (callback != null) {
                    callback.onFollowResult(follow, true);
                }
            } else {
                if (callback != null) {
                    callback.onFollowResult(follow, false);
                }
            }
        } else {
            if (callback != null) {
                callback.onFollowResult(follow, false);
            }
        }
    }
}
