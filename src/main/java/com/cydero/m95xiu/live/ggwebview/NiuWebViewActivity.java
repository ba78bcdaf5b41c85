/*
 * Opens the niu game page in a WebView built in code and used as the whole content view.
 * JavaScript is on, and a plain WebViewClient keeps link loads inside the view instead of handing
 * them to a browser.
 */
package com.cydero.m95xiu.live.ggwebview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.UserManager;

/**
 * The niu game: the game server's page for the logged-in user, full screen.
 */
public class NiuWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("欢乐牛牛");
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The query string carries the current user's uid and session id, read once when the
		// activity is created.
		webView.loadUrl(AppConfig.apiBase() + "/game/niu.html?uid=" + UserManager.getInstance().getUser().getUid()
				+ "&session_id=" + UserManager.getInstance().getUser().getSessionId());
	}
}
