package com.cydero.m95xiu;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.listener.AnimEndListener;

import b.b.c;

/**
 * The server's answer to a comment or a praise, handed on as its outcome and message.
 */
public class CommentRequestCallback implements ResponseCallback<c> {
	private final AnimEndListener listener;

	public CommentRequestCallback(AnimEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success, c response) {
		listener.onResult(success && response.m("result") == 1, response.a("msg", ""));
	}
}
