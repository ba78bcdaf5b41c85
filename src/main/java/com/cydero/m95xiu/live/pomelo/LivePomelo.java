/*
 * Joins a live room in two steps. The constructor creates a com.b.a.d for the gate and sends the
 * session id on the gate query route with a QueryEntryHandler. That handler's reply supplies the
 * host and port that connectToHost uses for a second com.b.a.d. On that socket, connectToHost
 * passes an EventHandler for each name in eventNames and a DisconnectHandler, then the enter
 * request with an EnterHandler. Every handler reports through the package-visible listener field,
 * and request() pairs each route with a ReceiveHandler.
 */
package com.cydero.m95xiu.live.pomelo;

import com.cydero.m95xiu.util.DeviceInfo;
import com.cydero.m95xiu.util.LogUtil;
import lib.json.JsonObject;
import lib.json.JsonParseException;

public class LivePomelo {
	com.b.a.d socket;
	private String host;
	private int port;
	private String roomId;
	private String userId;
	private String sessionId;
	PomeloListener listener=null;

	public interface PomeloListener {
		void onEnter();
		void onDisconnect();
		void onMessage(JsonObject message);
		void onSend(String eventName);
		void onReceive(String eventName);
	}

	public LivePomelo(String host, int port, String sessionId, String uid, String roomId, PomeloListener listener) {
		// Initialize the client
		this.listener=listener;
		this.host=host;
		this.port=port;
		this.sessionId=sessionId;
		this.roomId = roomId;
		this.userId = uid;
		LogUtil.debug("pomeloTag", "mSessionId-----> " + (this.sessionId == null ? "null" : "***"));
		// Any exception while creating the gate socket or sending the query is printed and
		// swallowed. The constructor still returns, and the listener may then never hear onEnter.
		try {
			socket = new com.b.a.d(this.host,this.port);
			socket.a();
			queryGate(this.sessionId);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void setListener(PomeloListener listener) {
		this.listener=listener;
	}

	private void queryGate(String sid) {
		com.b.a.a_2 queryHandler=new QueryEntryHandler(this);
        final JsonObject msg= new JsonObject();
		try {
			msg.put("sid",sid);

			socket.a("gate.gateHandler.queryEntry",  msg, queryHandler);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

	}

	void connectToHost(String host,int port) {
		final JsonObject msg= new JsonObject();
		// If a put throws, the remaining fields are skipped, but the socket swap and the enter
		// request below still run with the fields put so far.
		try {
			msg.put("sid", sessionId);
			msg.put("rid", roomId);
			msg.put("userid", userId);
			msg.put("imei", DeviceInfo.imei);
			msg.put("brand", DeviceInfo.brand);
			msg.put("cores", DeviceInfo.cores);
			msg.put("memory", DeviceInfo.memory);
			msg.put("screen", DeviceInfo.screen);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		// Overwrites the gate socket field; QueryEntryHandler has already called b on the gate
		// socket. The event names and the disconnect handler are passed before the enter request.
		socket= new com.b.a.d(host,port);
		socket.a();
        this.addEventListeners(eventNames);
		socket.a("disconnect",new DisconnectHandler(this));
		socket.a("sioconnector.entryHandler.enter", msg, new EnterHandler(this));

	}

	/**
	 * Every name gets its own EventHandler, but all of them feed listener.onMessage. LiveWebSocket
	 * therefore dispatches on the body's msgType, not on these names.
	 */
	public static final String[] eventNames= {"onNoTalking","onKicking","onBroadcast","onSunlight",
			"onSend","onAudienceList","onFansMonthList","onFansAllList","onCheckUserStatus",
			"onSetGuard","onUnsetGuard","onSendSunlight","onSendGift","onGrabSeat","onLeave","onChat",
			"onWelcome","OnShopMsg","onTopThree","onBroadcastUpgrade","onFreeTalking","onBroadcastTop",
			"onCloseAnchor","onOnlineList","onThreeList","onLiveMessage","onSetRoomLevel","onSystemBroadcast",
			"onSendFreeGift","onGuessGameResponse","onFreeGiftTime","onSystemRodRed","onRodRed","onSendSystemGift",
			"onGangmass","onFamilyMass","onSmashingEggs"};

	/**
	 * Does nothing when there is no socket, for example after disconnect.
	 */
	public void addEventListeners(String[] eventNames) {
		if (eventNames == null||socket==null) {
			return;
		}

		for (String name : eventNames) {
			socket.a(name, new EventHandler(this, name));
		}
	}

	/**
	 * socket is nulled in finally even when b throws, and listener is nulled after it. Handlers
	 * check listener and request() checks socket, so from then on both do nothing.
	 */
	public void disconnect() {
		try {
			if (socket != null) {
				socket.b();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("pomeloTag","-----------------close exception-----------");
		} finally {
			socket = null;

			LogUtil.debug("pomeloTag","-----------------LivePomelo disconnect()-----------");
		}
		listener=null;

	}

	public void request(String route,JsonObject msg) {
		if(socket!=null) {
            if (listener != null) listener.onSend(route);
			socket.a(route, msg, new ReceiveHandler(this, route));
		}


	}



}
