/*
 * Fades out the finished big-gift image. run is posted on the controller's handler and plays a
 * half-second alpha animation from opaque to transparent. The FadeEndListener it attaches clears
 * the container and advances the queue.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.cydero.m95xiu.util.LogUtil;

class FadeInRunnable implements Runnable {
	final ImageReadyHandler imageHandler;
	private final ImageView view;
	private final ViewGroup container;


	FadeInRunnable(ImageReadyHandler imageHandler, ImageView view, ViewGroup container) {
		this.imageHandler = imageHandler;
		this.view = view;
		this.container = container;
	}

	@Override
	public void run() {
		LogUtil.debug("ffff", ">>>> 大动画透明度动画. ;iv:" + view);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(500);
		// Fill-after keeps the view transparent once the fade ends, so it does not flash back
		// before the container is cleared.
		aa.setFillAfter(true);
		aa.setAnimationListener(new FadeEndListener(this,
				view, container));
		view.startAnimation(aa);
	}
}
