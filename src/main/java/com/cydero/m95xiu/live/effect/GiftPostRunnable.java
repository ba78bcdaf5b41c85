/*
 * Runs on the controller's handler with the resource list from GiftDataCallback and starts a
 * BigGiftAnimator for the gift. The ImageReadyHandler it passes keeps a link back to this
 * runnable, and the later fade reaches the controller through that link.
 */
package com.cydero.m95xiu.live.effect;

import android.app.Activity;
import android.view.ViewGroup;

import com.cydero.m95xiu.live.manager.effect.anim.BigGiftAnimator;
import com.cydero.m95xiu.live.model.GiftInfo;

import java.util.List;

class GiftPostRunnable implements Runnable {
	final GiftDataCallback dataCallback;
	private final Activity activity;
	private final ViewGroup container;
	private final GiftInfo giftInfo;
	private final List gifts;


	GiftPostRunnable(GiftDataCallback dataCallback,
					 Activity activity, ViewGroup container, GiftInfo giftInfo, List gifts) {
		this.dataCallback = dataCallback;
		this.activity = activity;
		this.container = container;
		this.giftInfo = giftInfo;
		this.gifts = gifts;
	}

	@Override
	public void run() {
		new BigGiftAnimator(activity, container,
				giftInfo, gifts, new ImageReadyHandler(this,container)).start();
	}
}
