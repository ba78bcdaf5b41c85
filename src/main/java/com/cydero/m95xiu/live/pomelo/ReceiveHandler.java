/*
 * Handles the reply to one LivePomelo.request: it reports the route to onReceive, then passes the
 * reply to onMessage unless it prints as "{}". A null listener drops both.
 */
package com.cydero.m95xiu.live.pomelo;

import com.cydero.m95xiu.util.LogUtil;
import lib.json.JsonObject;

class ReceiveHandler implements com.b.a.a_2 {
	final LivePomelo owner;
	private final String eventName;

	ReceiveHandler(LivePomelo owner, String name) {
		this.owner = owner;
		eventName = name;
	}

	@Override
	public void a(JsonObject message) {
		LogUtil.debug("pomeloTag", "recvMsg-->" + message.toString());
		if (owner.listener != null) owner.listener.onReceive(eventName);
		if (message != null && !message.toString().equals("{}")) {
			if (owner.listener != null) owner.listener.onMessage(message);
		}
	}
}
