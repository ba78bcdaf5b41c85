/*
 * Animates the free-gift apple icon on the chat input, one frame per run, by reposting itself on
 * the FreeGiftManager's handler every frameInterval until frameIndex reaches 5.
 */
package com.cydero.m95xiu.live;

import com.calravik.nine.momo.R;

class AppleImageUpdater implements Runnable {

	final FreeGiftHandler handler;
	AppleImageUpdater(FreeGiftHandler handler) {
		this.handler = handler;
	}
	@Override
	public void run() {
		
		// Frames 0 to 4 each show one image. Frame 5 requests a gift. Any other value is clamped
		// to 5 and shows the last image.
		switch(handler.owner.frameIndex){
		
		case 0:
			handler.owner.activity.getChatInput().getFreeGiftView().setImageResource(R.drawable.apple00);
			break;
		case 1:
			handler.owner.activity.getChatInput().getFreeGiftView().setImageResource(R.drawable.apple01);
			break;
		case 2:
			handler.owner.activity.getChatInput().getFreeGiftView().setImageResource(R.drawable.apple02);
			break;
		case 3:
			handler.owner.activity.getChatInput().getFreeGiftView().setImageResource(R.drawable.apple03);
			break;
		case 4:
			handler.owner.activity.getChatInput().getFreeGiftView().setImageResource(R.drawable.apple04);
			break;
			
		case 5:
			handler.owner.requestGift(1);
			break;
		default:
			handler.owner.frameIndex = 5;
			handler.owner.activity.getChatInput().getFreeGiftView().setImageResource(R.drawable.apple05);
			break;
		}
		// Starting from 0, it runs six times: five images, then a run at 5 that requests the gift
		// and removes itself.
		if(handler.owner.frameIndex != 5){
			handler.owner.frameIndex ++;
			if(null != handler.owner.handler){
				handler.owner.handler.postDelayed(this,handler.owner.frameInterval);
			}
		}else if(null != handler.owner.handler){
			handler.owner.handler.removeCallbacks(this);
		}
	}
}
