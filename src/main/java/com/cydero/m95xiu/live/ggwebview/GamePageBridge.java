/*
 * Exposes two @JavascriptInterface methods to the game page. Each reads owner.activity once and
 * runs its work through runOnUiThread. LiveGGWebView.clear() nulls that field, so calls arriving
 * after it are not posted.
 */
package com.cydero.m95xiu.live.ggwebview;

import android.webkit.JavascriptInterface;

import com.cydero.m95xiu.LiveGGActivity;
import lib.json.JsonObject;

/**
 * What the game page may call, as window.gg. The page calls on a thread of its own, so each call
 * is carried over to the room's main thread, and dropped once the room is cleared.
 */
class GamePageBridge {
	final LiveGGWebView owner;

	GamePageBridge(LiveGGWebView owner) {
		this.owner = owner;
	}

	/**
	 * A request of the game (a JSON object) for the game's socket route.
	 */
	@JavascriptInterface
	public void request(final String json) {
		// The field is read once into a final local, so the posted Runnable uses this instance
		// even if clear() nulls the field before it runs.
		final LiveGGActivity activity = owner.activity;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Without a socket client the request is dropped silently, and the page gets
					// no reply.
					if (activity.getWebSocketClient() != null) {
						activity.getWebSocketClient().sendGameRequest(new JsonObject(json));
					}
				}
			});
		}
	}

	/**
	 * Opens the coin exchange, whose result comes back as ggExchange.
	 */
	@JavascriptInterface
	public void exchange() {
		final LiveGGActivity activity = owner.activity;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.openExchange();
				}
			});
		}
	}
}
