/*
 * Runs when the popup's slide-out animation ends. After the base listener's handling, it hides the
 * popup and loads an empty URL into the panel's web view.
 */
package com.cydero.m95xiu.live;

import android.view.View;
import android.view.animation.Animation;

import com.cydero.m95xiu.live.util.BadgeResolver.LevelAnimListener;

class PopWindowCloseListener extends LevelAnimListener {

	final LivePlayerPanel owner;
	PopWindowCloseListener(LivePlayerPanel owner, View popWindow) {
		super(popWindow);
		this.owner = owner;
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		owner.popWindow.setVisibility(View.GONE);
		owner.webView.loadUrl("");
	}
}
