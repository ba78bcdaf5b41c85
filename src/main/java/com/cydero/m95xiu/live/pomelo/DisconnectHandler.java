package com.cydero.m95xiu.live.pomelo;

import com.cydero.m95xiu.util.LogUtil;

class DisconnectHandler implements com.b.a.c {
	final LivePomelo owner;

	DisconnectHandler(LivePomelo owner) {
		this.owner = owner;
	}

	/**
	 * Forwards only while a listener is set. After disconnect the event is logged and dropped.
	 */
	@Override
	public void a(com.b.a.b_2 event) {
		LogUtil.debug("pomeloTag", "disconnect-----> ");
		if (owner.listener != null) owner.listener.onDisconnect();
	}
}
