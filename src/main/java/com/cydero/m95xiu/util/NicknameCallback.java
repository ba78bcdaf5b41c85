/*
 * Handles the reply to a nickname change. On success the new name is set on the stored user and
 * written to preferences. The listener is always told the outcome.
 */
package com.cydero.m95xiu.util;

import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.callback.RequestListener;

/**
 * Keeps the new nickname once the server took it, then tells the listener.
 */
class NicknameCallback implements HttpRequest.ResponseCallback<JsonObject> {
    private final String nickname;
    private final RequestListener listener;

    NicknameCallback(String nickname, RequestListener listener) {
        this.nickname = nickname;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        // Success needs both a completed request and a result of 1 in the body.
        boolean saved = success && obj.optInt("result", 0) == 1;
        if (saved) {
            UserManager.getInstance().getUser().setNickname(nickname);
            UserManager.getInstance().saveUser();
        }
        // The server's msg is used when present. Without one, the listener gets an empty text on
        // success and a fixed failure text otherwise, and the third argument is always null.
        listener.onComplete(saved, obj.optString("msg", saved ? "" : "修改失败"), null);
    }
}
