/*
 * Passes each event given to a on to the listener's onMessage; LivePomelo makes one instance per
 * name in eventNames, and eventName appears only in the log line.
 */
package com.cydero.m95xiu.live.pomelo;

import com.cydero.m95xiu.util.LogUtil;

class EventHandler implements com.b.a.c {
	final LivePomelo owner;
	private final String eventName;

	EventHandler(LivePomelo owner, String name) {
		this.owner = owner;
		eventName = name;
	}

	@Override
	public void a(com.b.a.b_2 event) {
		LogUtil.debug("pomeloTag", "on-----> " + eventName + "--" + event.a());
		if(owner.listener!=null)owner.listener.onMessage(event.a());
	}
}
