/*
 * Polls the manager every 5000 ms. On a new day it resets appleState and requests a gift, passing
 * 0 if canRequest holds, else 1.
 */
package com.cydero.m95xiu.live;

class DailyCheckTask implements Runnable {

	final FreeGiftManager owner;

	DailyCheckTask(FreeGiftManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		//daily 检查 
		if (owner.isNewDay()) {
			owner.appleState =
					0;
			owner.requestGift(owner.canRequest ? 0 : 1);
		}

		if (null != owner.handler) {
			owner.handler.postDelayed(this, 5000);
		}
	}

}
