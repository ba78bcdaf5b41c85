/*
 * Sends a system message if none was sent in the last 180 s, then reposts itself every 180 s while
 * the fragment's handler is non-null.
 */
package com.cydero.m95xiu.live.chat2;

class PeriodicRefreshTask implements Runnable {
	final GgPublicChatFragment fragment;
	
	PeriodicRefreshTask(GgPublicChatFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void run() {
		long current = System.currentTimeMillis() ;
		if(current - fragment.lastMessageTime >= 180 * 1000){
			fragment.lastMessageTime = current ;
			fragment.sendSystemMessage();
		}

		if (fragment.handler != null){
			fragment.handler.postDelayed(this, 180 * 1000);
		}
	}
}
