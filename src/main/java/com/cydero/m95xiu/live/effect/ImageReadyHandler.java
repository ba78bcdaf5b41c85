/*
 * Takes the image view handed to onImageReady and posts a FadeInRunnable on the controller's
 * handler to fade it out. With no handler nothing is posted.
 */
package com.cydero.m95xiu.live.effect;

import android.view.ViewGroup;
import android.widget.ImageView;

class ImageReadyHandler implements GiftAnimController.GiftImageCallback {
	final GiftPostRunnable postRunnable;
	private final ViewGroup container;


	ImageReadyHandler(GiftPostRunnable postRunnable, ViewGroup container) {
		this.postRunnable = postRunnable;
		this.container = container;
	}

	@Override
	public void onImageReady(ImageView iv) {
		if (postRunnable.dataCallback.controller.handler == null) return;

		postRunnable.dataCallback.controller.handler.post(new FadeInRunnable(this,
				iv, container));

	}
}
