/*
 * Takes the gate's reply to queryGate and calls b on the gate socket, then reads host and port
 * from the reply and hands them to LivePomelo.connectToHost. If reading throws a
 * JsonParseException, connectToHost is never called.
 */
package com.cydero.m95xiu.live.pomelo;

import com.cydero.m95xiu.util.LogUtil;
import lib.json.JsonObject;
import lib.json.JsonParseException;

class QueryEntryHandler implements com.b.a.a_2 {
	final LivePomelo owner;

	QueryEntryHandler(LivePomelo owner) {
		this.owner = owner;
	}

	@Override
	public void a(JsonObject message) {
		owner.socket.b();
		try {

			LogUtil.debug("pomeloTag","LiveWebSocket onQueryEntryMessage-->"+message.toString());

			message.getInt("code");
			String host=message.getString("host");
			int port=message.getInt("port");
			owner.connectToHost(host,port);

		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
}
