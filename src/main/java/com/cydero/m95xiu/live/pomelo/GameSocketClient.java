/*
 * Routes the guess game's three message types off the shared socket and passes every other message
 * to LiveWebSocket's own handling. Each game payload is posted already in the form the page reads:
 * raw JSON, a parsed result or plain text.
 */
package com.cydero.m95xiu.live.pomelo;

import com.cydero.m95xiu.bean.GuessGameResult;
import lib.json.JsonObject;

/**
 * The guess-game room's socket: a LiveWebSocket on the same server and routes, plus the game. The
 * game page's requests go out on the game route; the game answers as -8 (data for the page), -9
 * (the user's own result, with the coins held after it) and -10 (a line for the room's chat).
 */
public class GameSocketClient extends LiveWebSocket {

	public GameSocketClient(String host, int port, String sessionId, String uid, String roomId) {
		super(host, port, sessionId, uid, roomId);
	}

	/**
	 * Dropped while not connected, like every other send.
	 */
	public void sendGameRequest(JsonObject request) {
		// Returns silently, so a request made before the connection is up, or after it drops, is
		// lost rather than queued.
		if(!isConnected())return ;
		sendAsync("chat.chatHandler.guessGame", request);
	}

	@Override
	public void onMessage(JsonObject message) {
		JsonObject body = message == null ? null : message.optJsonObject("body");
		// A null message, a missing body and a body without msgType all become type 1, which is
		// not a game type, so they fall to the default branch.
		int msgType = body == null ? 1 : body.optInt("msgType", 1);
		switch (msgType) {
		case -8:
			// The raw msg object is passed on for the page to read itself.
			postMessage(msgType, 0, body.optJsonObject("msg"));
			break;
		case -9:
			postMessage(msgType, 0, new GuessGameResult(body.optJsonObject("msg")));
			break;
		case -10:
			// Only the "content" text is posted; when content is missing, an empty string is
			// posted.
			postMessage(msgType, 0, body.optJsonObject("msg").optString("content", ""));
			break;
		default:
			// Anything that is not a game type takes LiveWebSocket's usual path.
			super.onMessage(message);
			break;
		}
	}
}
