/*
 * Receives the result of the gift-data load that isReady requests: success calls playNext to start
 * the queue, and failure does nothing.
 */
package com.cydero.m95xiu.live.effect;

import com.cydero.m95xiu.callback.GiftLoadListener;

class GiftAnimListener implements GiftLoadListener {
	final GiftAnimController controller;

	GiftAnimListener(GiftAnimController controller) {
		this.controller = controller;
	}

	@Override
	public void onSuccess() {
		controller.playNext();

	}

	@Override
	public void onFailure() {

	}
}
