/*
 * Handles the reply to the enter request sent by LivePomelo.connectToHost: unless the reply's
 * "error" field reads true, the listener gets onEnter.
 */
package com.cydero.m95xiu.live.pomelo;

import com.cydero.m95xiu.util.LogUtil;
import lib.json.JsonObject;

class EnterHandler implements com.b.a.a_2 {
	final LivePomelo owner;

	EnterHandler(LivePomelo owner) {
		this.owner = owner;
	}

	@Override
	public void a(JsonObject message) {

		LogUtil.debug("pomeloTag","LiveWebSocket enter-->"+message.toString());

		if (!message.optBoolean("error")) {
			if(owner.listener!=null)owner.listener.onEnter();
		}
	}
}
