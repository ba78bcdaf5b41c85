/*
 * Handles free-gift messages for FreeGiftManager. A what of 0 with a FreeGiftInfo payload resets
 * appleState and frameIndex and starts AppleImageUpdater; a null payload is ignored. A what of 1
 * or 2 only records appleState.
 */
package com.cydero.m95xiu.live;

import android.os.Handler;
import android.os.Message;

import com.cydero.m95xiu.bean.FreeGiftInfo;

class FreeGiftHandler extends Handler{

	final FreeGiftManager owner;
	FreeGiftHandler(FreeGiftManager owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 0: // 免费礼物

			FreeGiftInfo fi = (FreeGiftInfo) msg.obj;
			if (null == fi) {
				return;
			} else {
				owner.appleState = 0;
				owner.frameIndex = 0;
				if (null != owner.handler) {
					owner.handler.post(new AppleImageUpdater(this));
				}
			}
			break;

		case 1:
			owner.appleState = 1;
			break;
		case 2:
			owner.appleState = 2;
			break;
		}

	}
}
