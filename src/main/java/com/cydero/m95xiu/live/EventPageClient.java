/*
 * Keeps LivePlayerPanel's event pop-up browsing inside its own web view, so link clicks load there
 * rather than in a browser. Each finished page hides owner.webProgress.
 */
package com.cydero.m95xiu.live;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

/**
 * Keeps the event page inside the pop-up's web view and hides its progress bar once the page has
 * loaded.
 */
class EventPageClient extends WebViewClient {

	final LivePlayerPanel owner;
	EventPageClient(LivePlayerPanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl tells the WebView the navigation is handled, so the URL
		// loads once, through this call.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.webProgress.setVisibility(View.GONE);
	}
}
