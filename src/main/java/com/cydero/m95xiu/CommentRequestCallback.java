/*
 * Counts a reply as a success only when the request succeeded and its result is 1; msg defaults to
 * the empty string when it is missing.
 */
package com.cydero.m95xiu;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.listener.AnimEndListener;

import lib.json.JsonObject;

/**
 * The server's answer to a comment or a praise, handed on as its outcome and message.
 */
public class CommentRequestCallback implements ResponseCallback<JsonObject> {
	private final AnimEndListener listener;

	public CommentRequestCallback(AnimEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success, JsonObject response) {
		listener.onResult(success && response.optInt("result") == 1, response.optString("msg", ""));
	}
}
