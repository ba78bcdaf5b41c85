/*
 * When run, registers the chat fragment as the gift panel's select listener, if the LiveGGActivity
 * host has a panel.
 */
package com.cydero.m95xiu.live.chat2;

import com.cydero.m95xiu.LiveGGActivity;

class ChatBindTask implements Runnable {
	final GgPublicChatFragment fragment;
	
	ChatBindTask(GgPublicChatFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void run() {
		if(((LiveGGActivity)fragment.activity).getGiftPanel() != null)
			((LiveGGActivity)fragment.activity).getGiftPanel().setSelectListener(fragment);
	}
}
