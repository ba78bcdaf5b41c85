/*
 * Ends the big-gift fade: when the alpha animation finishes it clears the container that held the
 * image, then goes back through the handler, post runnable and data callback links to the
 * controller and calls playNext.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

class FadeEndListener implements Animation.AnimationListener {
	final FadeInRunnable fadeRunnable;
	private final ImageView view;
	private final ViewGroup container;

	FadeEndListener(FadeInRunnable fadeRunnable, ImageView view, ViewGroup container) {
		this.fadeRunnable = fadeRunnable;
		this.view = view;
		this.container = container;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The container is cleared only when both the view and the container were given, but
		// playNext runs in every case.
		if (view != null && container != null) {
			container.removeAllViews();
		}

		fadeRunnable.imageHandler.postRunnable.dataCallback.controller.playNext();
	}
}
