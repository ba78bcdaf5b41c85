/*
 * Receives the gift resource list that runSingleGiftAnim asked GiftManager for. It moves the work
 * onto the controller's handler by posting a GiftPostRunnable, which starts the big-gift animation
 * with that list.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;

import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.model.GiftInfo;

import java.util.List;

class GiftDataCallback implements GiftManager.GiftListListener {
	final GiftAnimController controller;
	private final Activity activity;
	private final ViewGroup container;
	private final GiftInfo giftInfo;


	GiftDataCallback(GiftAnimController controller,
					 Activity activity, ViewGroup container, GiftInfo giftInfo) {
		this.controller = controller;
		this.activity = activity;
		this.container = container;
		this.giftInfo = giftInfo;
	}

	@Override
	public void onGiftList(List values) {
		// With no handler the list is dropped and nothing here calls playNext.
		if (controller.handler != null) {
			controller.handler.post(new GiftPostRunnable(this,
					activity, container, giftInfo, values));
		}
	}
}
