package com.cydero.m95xiu;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.UserManager;

import b.b.c;

/**
 * After a notification category is read: the server's count of the unread left becomes the user's.
 */
class NewsReadCallback implements ResponseCallback<c> {

	@Override
	public void onResult(boolean success, c response) {
		if (success && response.m("result") == 1) {
			UserManager.getInstance().getUser().setUnreadCount(response.m("unread_count"));
		}
	}
}
