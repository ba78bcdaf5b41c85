/*
 * Forwards WebView's page-finished callback to LiveGGWebView.onPageLoaded, which marks the page
 * ready and tries ggInit. Once clear() has nulled owner.activity, it does nothing.
 */
package com.cydero.m95xiu.live.ggwebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports the game page loaded, unless the room has been cleared meanwhile.
 */
class GamePageClient extends WebViewClient {
	final LiveGGWebView owner;

	GamePageClient(LiveGGWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (owner.activity != null) {
			owner.onPageLoaded();
		}
	}
}
