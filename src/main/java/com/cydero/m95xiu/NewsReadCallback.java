/*
 * Callback for the read-category request. When the answer succeeds with result 1, the logged-in
 * user's unread count is overwritten with the server's unread_count. A failure or any other result
 * leaves the count unchanged.
 */
package com.cydero.m95xiu;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

/**
 * After a notification category is read: the server's count of the unread left becomes the user's.
 */
class NewsReadCallback implements ResponseCallback<JsonObject> {

	@Override
	public void onResult(boolean success, JsonObject response) {
		if (success && response.optInt("result") == 1) {
			UserManager.getInstance().getUser().setUnreadCount(response.optInt("unread_count"));
		}
	}
}
