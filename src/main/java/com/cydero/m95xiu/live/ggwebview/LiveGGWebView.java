/*
 * Wraps the room's WebView for the guess game. The constructor enables JavaScript, registers
 * GamePageBridge as "gg", installs GamePageClient and loads the game page from
 * AppConfig.apiBase(). Two flags gate traffic to the page: pageLoaded lets callPage run at all,
 * and inited makes ggInit go once per connection. The activity field is shared with the bridge and
 * the client, which both stop acting once clear() nulls it.
 */
package com.cydero.m95xiu.live.ggwebview;

import android.view.View;
import android.webkit.WebView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.LiveGGActivity;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.UserManager;
import lib.json.JsonObject;

/**
 * The guess game's page in the room's web view. The room drives the page through its JavaScript
 * functions: ggInit once both the page and the socket are up, ggResponse with the game's data,
 * ggCoins with the user's coins and ggExchange after an exchange. The page calls back through
 * GamePageBridge, the "gg" object.
 */
public class LiveGGWebView {
	LiveGGActivity activity;
	private WebView webView;
	private View loadingView;
	private boolean pageLoaded;
	private boolean inited;

	public LiveGGWebView(LiveGGActivity activity) {
		this.activity = activity;
		webView = (WebView) activity.findViewById(R.id.webview);
		loadingView = activity.findViewById(R.id.tv_game_loading);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new GamePageBridge(this), "gg");
		webView.setWebViewClient(new GamePageClient(this));
		webView.loadUrl(AppConfig.apiBase() + "/game/guess_egg.html");
	}

	final void onPageLoaded() {
		// Tries ggInit right away, in case the socket was already connected when the page
		// finished.
		pageLoaded = true;
		sendGGGameInitToWeb();
	}

	/**
	 * Tells the page who plays. It goes once, when the page has loaded and the socket is up, and
	 * again only after a disconnect.
	 */
	public void sendGGGameInitToWeb() {
		// Returns early if ggInit was already sent, the page has not loaded, there is no client,
		// or the client is not connected. For example, a page that loads while the socket is down
		// gets nothing until this is called again after connecting.
		if (inited || !pageLoaded || activity.getWebSocketClient() == null || !activity.getWebSocketClient().isConnected()) {
			return;
		}
		// inited is set before the call, so a repeat call during the same connection does nothing.
		inited = true;
		loadingView.setVisibility(View.GONE);
		UserInfo user = UserManager.getInstance().getUser();
		JsonObject init = new JsonObject();
		init.put("uid", user.getUid());
		init.put("nickname", user.getNickName());
		init.put("coins", user.getCoins());
		init.put("login", UserManager.getInstance().isLogin());
		// The JSON text becomes the argument literal, giving a call like javascript:ggInit({...}).
		callPage("ggInit", init.toString());
	}

	public void sendGGGameRequestToWeb(JsonObject data) {
		callPage("ggResponse", data.toString());
	}

	public void sendGGGameExchangeInfoToWeb(int money, int coins) {
		// The page receives two numeric arguments. For example, money 10 and coins 1000 build
		// ggExchange(10,1000).
		callPage("ggExchange", money + "," + coins);
	}

	public void sendGGGameCoinsToWeb(long coins) {
		callPage("ggCoins", coins + "");
	}

	/**
	 * The page shows it is waiting and gets ggInit again once the socket is back.
	 */
	public void updateWebViewLoadingStateWhenSocketDisconnect() {
		inited = false;
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Calls made before the page has loaded are dropped; ggInit carries the coins then.
	 */
	private void callPage(String function, String args) {
		if (pageLoaded) {
			// args go into the URL as JavaScript source as they are, so they must already be valid
			// JavaScript, such as a number or JSON text.
			webView.loadUrl("javascript:" + function + "(" + args + ")");
		}
	}

	public void pause() {
		webView.onPause();
	}

	public void resume() {
		webView.onResume();
	}

	public void clear() {
		pageLoaded = false;
		webView.removeJavascriptInterface("gg");
		// about:blank replaces the game page, and with pageLoaded false no further callPage
		// reaches it.
		webView.loadUrl("about:blank");
		// Nulling activity makes the bridge and the client ignore later page events.
		activity = null;
	}
}
