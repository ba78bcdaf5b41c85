/*
 * Handles the userinfo reply: when result is 1, UserManager merges the fields of the userinfo
 * object into the stored user.
 */
package com.cydero.m95xiu.util;

import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest;

/**
 * Takes the fresh user fields of a userinfo reply.
 */
class UserInfoCallback implements HttpRequest.ResponseCallback<JsonObject> {
    private final UserManager manager;

    UserInfoCallback(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        if (success && obj.optInt("result", 0) == 1) {
            // A reply without a userinfo object passes null, which updateUserInfo ignores.
            manager.updateUserInfo(obj.optJsonObject("userinfo"));
        }
    }
}
