/*
 * Builds a WebView in code and sets a plain WebViewClient, so links tapped in the page load inside
 * this WebView. The title and the url are both read from the intent's extras when the screen is
 * created.
 */
package com.cj.xinhai.show.pay.aa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page of the extra "web_url" under the title of the extra "web_title". */
public class WebLoadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("web_title"));
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("web_url"));
	}
}
