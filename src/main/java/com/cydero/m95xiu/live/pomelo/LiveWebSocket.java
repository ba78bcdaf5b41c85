/*
 * Acts as LivePomelo's listener and turns each socket callback into an Android Message posted to
 * the handler built in the constructor. Non-negative what codes are the server's msgType from
 * onMessage. Negative codes mark local events: -1 disconnect, -2 entered, -3 and -5 extra items
 * from type 0, -6 request sent, -7 reply received. The sender methods build a JsonObject and hand
 * it to sendAsync, which runs LivePomelo.request on ToastUtil.executor; most of them return early
 * while connected is false. close() stops traffic both ways by disconnecting pomelo and clearing
 * the handler.
 */
package com.cydero.m95xiu.live.pomelo;

import android.os.Handler;
import android.os.Message;

import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.model.FansGroup;
import com.cydero.m95xiu.live.model.FamilyInfo;
import com.cydero.m95xiu.live.model.GiftMessage;
import com.cydero.m95xiu.live.model.GuardInfo;
import com.cydero.m95xiu.live.model.GuessGameInfo;
import com.cydero.m95xiu.live.model.GuessResponse;
import com.cydero.m95xiu.live.bean.GuildTitleInfo;
import com.cydero.m95xiu.live.bean.HeadlineInfo;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.model.PrivateMessage;
import com.cydero.m95xiu.live.model.RedEnvelopeInfo;
import com.cydero.m95xiu.live.model.SeatResponse;
import com.cydero.m95xiu.live.model.SunlightInfo;
import com.cydero.m95xiu.model.EggResult;
import com.cydero.m95xiu.model.EggSwitchInfo;
import com.cydero.m95xiu.bean.FreeGiftInfo;
import com.cydero.m95xiu.entity.CollectionInfo;
import com.cydero.m95xiu.model.ScoreResponse;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import lib.json.JsonArray;
import lib.json.JsonObject;
import lib.json.JsonParseException;

public class LiveWebSocket implements LivePomelo.PomeloListener {
	LivePomelo pomelo;
	LiveWebSocketListener listener=null;
	protected Handler handler;
	/**
	 * Set true by onEnter and by every onMessage, and false by onDisconnect; close() leaves it
	 * unchanged.
	 */
	private boolean connected;

	public boolean isConnected(){
		return connected;
	}

	/**
	 * Stored by setListener; this class itself only posts Messages and calls none of these
	 * methods.
	 */
	public interface LiveWebSocketListener {
        void onEvent(int eventType, int returnCode, Object target);

        void onRequestSent(String route);

        void onReplyReceived(String route);
    }

	/**
	 * Fills a Message taken from handler with what, arg1 and obj and queues it; after close()
	 * nulls handler, every post is dropped. Example: onDisconnect posts what -1, arg1 0 and obj
	 * null.
	 */
	protected void postMessage(int what, int arg1, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
            msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * LivePomelo starts the gate query inside its constructor, so it gets this as its listener
	 * there: an entry answered before the constructor returns still reaches onEnter.
	 */
	public LiveWebSocket(String host, int port, String sessionId, String uid, String roomId) {
        // The handler must exist before LivePomelo is built, because a callback during that
        // constructor goes through postMessage, which skips the message while handler is null.
        this.handler = new LiveWebSocketHandler(this);
		connected=false;

		pomelo = new LivePomelo(host,port, sessionId, uid,roomId, this);


	}


	public void setListener(LiveWebSocketListener listener) {
		this.listener=listener;
	}
	
	public void sendChat(String content, String content_uid, String did) {
		if(!connected)return ;
	    final JsonObject msg= new JsonObject();
		try {
			msg.put("content",content);
			msg.put("target",did);
			msg.put("uid",content_uid);
			sendAsync("chat.chatHandler.send", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	public void kickUser(String gnumber) {
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
		try {
			msg.put("kuid",gnumber);
			sendAsync("chat.chatHandler.kicking", msg);

		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	public void muteUser(String gnumber) {
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
		try {
			msg.put("guid",gnumber);
			sendAsync("chat.chatHandler.NoTalking", msg);

		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The three numbers go out as strings, so gift_id 12 becomes "12"; sure is sent as session_id.
	 */
	public void sendGift(int gift_id, int acount, String sure, int touid) {
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
		try {
			msg.put("gift_id",gift_id+"");
			msg.put("acount",acount+"");
			msg.put("session_id",sure);
			msg.put("touid",touid+"");
			sendAsync("chat.chatHandler.sendGift", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	public void sendBackpackGift(int gift_id, int acount, String sure, int touid) {
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
		try {
			// isweb is sent as the number 0 here, while sendFreeGift sends the string "0".
			msg.put("isweb",0);
			msg.put("gift_id",gift_id+"");
			msg.put("acount",acount+"");
			msg.put("session_id",sure);
			msg.put("touid",touid+"");
			sendAsync("chat.chatHandler.sendBackpackGift", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	public void sendFreeGift(int count){
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
			try {
				msg.put("acount",count+"");
				msg.put("isweb","0");
				sendAsync("chat.chatHandler.sendFreeGift", msg);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}

	}

	/**
	 * list_type 1, 2 and 3 pick the online, three and Gang list routes; any other value sends
	 * nothing.
	 */
	public void requestList(int list_type) {
		if(!connected)return ;
		switch (list_type) {
		case 1:
			sendAsync("chat.chatHandler.onlineList", new JsonObject());
			break;
		case 2:
			sendAsync("chat.chatHandler.threeList",new JsonObject());
			break;
		case 3:
			sendAsync("chat.chatHandler.GangList", new JsonObject());
			break;

			default:
				break;

		}
	}
	
	public void checkUserStatus(int zUid) {
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
		try {
			msg.put("uid", zUid+"");
			sendAsync("chat.chatHandler.checkUserStatus", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
	
	public void sendHeartbeat(int time){
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
		try {
			msg.put("heart", time+"");
			sendAsync("chat.chatHandler.freeGiftTime", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes null as the message, so LivePomelo.request hands null on to socket.a.
	 */
	public void requestGangMass(){
		sendAsync("chat.chatHandler.Gangmass", null);
	}
	
	public void sendBroadcast(String broadcast){
		if(!connected)return ;
		final JsonObject msg= new JsonObject();
		try {
			 msg.put("content", broadcast+"");
			 sendAsync("chat.chatHandler.BroadcastGold", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
	
	public void grabSeat(int type, int number){
		if(!connected)return ;
		final JsonObject msg=new JsonObject();
		try {
			msg.put("type", type+"");
			msg.put("number", number+"");
			sendAsync("chat.chatHandler.GrabSeat", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
	
	public void sendShopMessage(String pay_id){
		if(!connected)return ;
		 JsonObject msg= new JsonObject();
		try {
			msg.put("pay_id", pay_id);
			sendAsync("chat.chatHandler.shopMsg", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
	
	public void sendRodRed(String redid, String gift_id){
		if(!connected)return ;
		 JsonObject msg= new JsonObject();
		try {
			// session_id comes from the user currently held by UserManager, not from the session
			// id the socket was opened with.
			msg.put("session_id", UserManager.getInstance().getUser().getSessionId());
			msg.put("isweb", 0);
			msg.put("redid", redid);
			msg.put("gift_id", gift_id);
			sendAsync("chat.chatHandler.rodRed", msg);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also called from onMessage type 39 with mStatus 2.
	 */
	public void refreshUserInfo() {
		if(connected){
			sendAsync("chat.chatHandler.refreshUserinfo", new JsonObject());
		}
	}
	
	/**
	 * Also called from onMessage type 39 with mStatus 1; it sends only while a user is logged in.
	 */
	public void updateBackpack(){
		if(!connected) return;
		if(UserManager.getInstance().isLogin()){
			sendAsync("chat.chatHandler.updateBackpackGift", new JsonObject());
		}
	}

    public void getTopThree(){
        if(!connected) return;
        sendAsync("chat.chatHandler.getTopThree", new JsonObject());
    }
	
	public void switchGame() {
		if(!connected)return ;
		// Every exception while building or queueing this request is ignored, so a failure sends
		// nothing and reports nothing.
		try {
			final JsonObject msg=new JsonObject();
			msg.put("game", 4);
			msg.put("client", 2);
			sendAsync("chat.chatHandler.gameSwitch", msg);
		} catch (Exception e) {
		}
		
	}
	
	public void getRandomAnchors(){
		if(!connected)	return;
		sendAsync("chat.chatHandler.getRandomAnchors", new JsonObject());
	}

	/**
	 * The request runs on ToastUtil.executor, not the caller's thread. The connected check in each
	 * caller applies only at the moment of the call; a request that runs after close() is dropped.
	 */
	public void sendAsync(final String route,final JsonObject msg){
		ToastUtil.executor.execute(new Runnable() {
			@Override
			public void run() {
				// Reading pomelo once into a local means that a close() which nulls the field
				// after the check cannot leave a null target for the call.
				LivePomelo target = pomelo;
				if (target != null) {
					target.request(route, msg);
				}
			}
		});
	}

	/** 请求砸蛋
	 */
	public void smashEggs(int eggType, String event, Map map){
		if(!connected)	return;
		JsonObject msg = new JsonObject();
		try {
			msg.put("egg_type",eggType);
			msg.put("session_id", UserManager.getInstance().getUser().getSessionId());
			sendAsync("chat.chatHandler.smashingEggs", msg);
			// The TalkingData event is recorded as soon as the request is queued, not when a reply
			// arrives, and is skipped when a put throws.
			TalkingDataGA.onEvent(event, map);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	/** 请求头条
	 */
	public void requestHeadlinesTop(int status){
		if(!connected)	return;
		JsonObject msg = new JsonObject();
		try {
			msg.put("status", status);
			sendAsync("chat.chatHandler.headlinesTop", msg);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Any incoming message, including request replies, marks the socket connected. The payload
	 * sits under "body", and msgType defaults to 1 when absent. Types 24 and 29 carry an array
	 * under "msg", so msg stays null and those cases read the array themselves. An exception in any
	 * case is logged and that message is dropped.
	 */
	@Override
	public void onMessage(JsonObject message) {
		connected=true;
		try {
			if(message!=null){
				JsonObject responseReal = message.optJsonObject("body");
				// Example: body {"msgType":3,"msg":{...}} gives msgType 3 and msg the inner
				// object, and is posted as a GiftMessage with arg1 1. A body without msgType
				// counts as type 1 and posts what 1 with obj null.
				int msgType=responseReal.optInt("msgType", 1);
				JsonObject msg = null;
				if(responseReal != null && msgType != 24 && msgType != 29)
					msg = responseReal.optJsonObject("msg");
				switch (msgType) {
				// A single type 0 fans out into three posts in this order: what 0 with status,
				// what -3 with mAnchorFreeAcount, and what -5 with the parsed mReciever user.
				case 0:{
					LogUtil.debug("web_sock","---初始化---"+responseReal.toString());
					postMessage(msgType, 0, msg.optInt("status", 0));
					AudienceUser receiver = AudienceUser.parse(msg.optJsonObject("mReciever"));
					postMessage(-3, 0, msg.optInt("mAnchorFreeAcount", 0));
					postMessage(-5, 0, receiver);
					break;
				}
				case 1:{
					postMessage(msgType, 0, null);
					break;
				}
				case 2:{
					AudienceUser sender=AudienceUser.parse(msg.optJsonObject("mSender"));
					postMessage(msgType, 1, sender);
					break;
				}
				case 3:{
					LogUtil.debug("web_sock","---送礼---"+responseReal.toString());
					GiftMessage gift=new GiftMessage(msg);
					postMessage(msgType, 1, gift);
					break;
				}
				case 4:{
					postMessage(msgType, 0, new PrivateMessage(msg));
					break;
				}
				// Types 5, 6 and 7 all carry a KickOrMuteInfo; in the posted Message only what
				// differs.
				case 5:{
					postMessage(msgType, 0, new KickOrMuteInfo(msg));
					break;
				}
				case 6:{
					postMessage(msgType, 0, new KickOrMuteInfo(msg));
					break;
				}
				case 7:{
					postMessage(msgType, 0, new KickOrMuteInfo(msg));
					break;
				}
				case 8:{
					postMessage(msgType, 1, new SeatResponse(msg));
					break;
				}
				// Types 9, 10 and 19 all carry a GuardInfo; only what tells them apart.
				case 9:{
					postMessage(msgType, 0, new GuardInfo(msg));
					break;
				}
				case 10:{
					postMessage(msgType, 0, new GuardInfo(msg));
					break;
				}
				case 11:{
					// Parses the whole body rather than msg, so BroadcastMessage.parseBody also
					// sees msgType.
					postMessage(msgType, 0, BroadcastMessage.parseBody(responseReal));
					break;
				}
				case 12:{
					//用户广播
					LogUtil.debug("web_sock","---用户广播---"+msg.toString());
					BroadcastMessage bm = BroadcastMessage.parse(msg);
					// The parsed broadcast's type is overwritten with 4 before posting, whatever
					// the parse produced.
					bm.setType(4);
					postMessage(msgType, 1, bm);
					break;
				}
				case 13:{
					// Types 13 and 22 both read the nested mAudienceBean object, not msg itself.
					postMessage(msgType, 0, new GuessGameInfo(msg.optJsonObject("mAudienceBean")));
					break;
				}
				case 14:{
					SunlightInfo si=new SunlightInfo(msg);
					postMessage(msgType, 1, si);
					break;
				}
				case 15:{
						postMessage(msgType, 0, AudienceUser.parse(msg.optJsonObject("mSender")));
				     	break;
				}
				case 16:{
						postMessage(msgType, 1, new GuessResponse(msg));
						break;
				}
				case 17:{
						// Type 17 posts msg as its JSON text, not as an object.
						postMessage(msgType, 0, msg.toString());
						break;
				}
				case 19:{
						GuardInfo gi=new GuardInfo(msg);
						postMessage(msgType, 0, gi);
						break;
				}
				case 21:{
					LogUtil.debug("web_sock", "---主播结束直播---"+msg.toString());
					 //主播结束直播
					postMessage(msgType, 0, msg);
				     break;
				}
				case 22:{
					GuessGameInfo gameInfo=new GuessGameInfo(msg.optJsonObject("mAudienceBean"));
					postMessage(msgType, 0, gameInfo);
				     break;
				}
				case 23:{
					postMessage(msgType, 0, FansGroup.parse(msg));
					break;
				}
				// Type 24 is a batch: msg is an array whose entries carry their own msgType and
				// msg. Only entries of type 3 and 4 are posted, each as its own Message with arg1
				// 0, unlike a direct type 3, which posts arg1 1. Example: entries of types 3, 2
				// and 4 post what 3 and then what 4.
				case 24:{
					JsonArray list = responseReal.optJsonArray("msg");
                    int len = list == null ? 0 : list.length();
					int currentMsgType = 0;
                    for (int i = 0; i < len; i++) {
                    	JsonObject gift = list.optJsonObject(i);
                        if (gift==null || gift.equals("{}")) continue;
                        // An entry without msgType counts as type 1 and is skipped.
                        currentMsgType = gift.optInt("msgType", 1);
                        if(currentMsgType == 3){
                        	GiftMessage giftMessage = new GiftMessage(gift.optJsonObject("msg"));
                        	postMessage(currentMsgType, 0, giftMessage);
                        }else if(currentMsgType == 4){
                        	PrivateMessage pm = new PrivateMessage(gift.optJsonObject("msg"));
                        	postMessage(currentMsgType, 0, pm);
                        }
                    }
					break;
				}
				case 25:{
					postMessage(msgType, 0, msg.optInt("level", 0));
					break;
				}
				case 26:{
					GiftMessage giftMessage = new GiftMessage(msg);
                    postMessage(msgType, 1, giftMessage);
					break;
				}
				case 27:{
					LogUtil.debug("web_sock","---查询免费礼物--"+msg.toString());
					postMessage(msgType, 1, new FreeGiftInfo(msg));
					break;
				}
				case 28:{
					LogUtil.debug("web_sock","---送背包礼物---"+responseReal.toString());
					postMessage(msgType, 1, new ScoreResponse(msg));
					break;
				}
				// Type 29 also carries an array under msg and posts one what-29 Message per
				// element. A missing or empty array posts nothing; three envelopes give three
				// posts.
				case 29:{
					LogUtil.debug("web_sock","---最近发红包的主播直播间---"+responseReal.toString());
					JsonArray redEnvelopes = responseReal.optJsonArray("msg");
					if(redEnvelopes != null && !redEnvelopes.toString().equals("[]")){
						for(int i = 0; i < redEnvelopes.length(); i++){
							postMessage(msgType, 0, new RedEnvelopeInfo(redEnvelopes.optJsonObject(i)));
						}
					}
					break;
				}
				// Types 30 and 36 share this branch and both post a RedEnvelopeInfo with arg1 1;
				// what keeps the incoming type.
				case 30:
				case 36:{
					//抢红包
					LogUtil.debug("web_sock","---抢红包结果---"+msg.toString());
					postMessage(msgType, 1, new RedEnvelopeInfo(msg));
					break;
				}
				case 31:{
					LogUtil.debug("web_sock","---全网礼物动画---"+msg.toString());
					postMessage(msgType, 1, new GiftMessage(msg));
					break;
				}
				case 32:{
					LogUtil.debug("web_sock","---帮会冠名---"+msg.toString());
					postMessage(msgType, 0, GuildTitleInfo.parse(msg));
					break;
				}
				case 33:{
					LogUtil.debug("web_sock","---用户更新信息---"+msg.toString());
					AudienceUser user = AudienceUser.parse(msg.optJsonObject("mSender"));
					// A sender that parses to null is not posted.
					if(user != null){
						postMessage(msgType, 1, user);
					}
					break;
				}
				case 34:{
					LogUtil.debug("web_sock","---帮会集结令---"+msg.toString());
					FamilyInfo fi = new FamilyInfo(msg);
					postMessage(msgType, 1, fi);
					break;
				}
				case 35:{
					CollectionInfo gi = new CollectionInfo(msg);
					LogUtil.debug("web_sock","---帮会成功---"+msg.toString());
					postMessage(msgType, 0, gi);
					break;
				}
				case 37:{
					LogUtil.debug("web_sock", "---砸蛋结果---" + msg.toString());
					EggResult er = new EggResult(msg);
					postMessage(msgType, 1, er);
					break;
				}
				case 38:{
					LogUtil.debug("web_sock", "---砸蛋开关返回---" + msg.toString());
					EggSwitchInfo esi = new EggSwitchInfo(msg);
					postMessage(msgType, 0, esi);
					break;
				}
				case 39:{
					//通知用户请求更新信息的接口
					LogUtil.debug("web_sock", "---通知用户请求更新信息的接口---"+msg.toString());
					// Type 39 posts nothing itself. mStatus 1 calls updateBackpack and 2 calls
					// refreshUserInfo; both send through sendAsync, and their replies come back
					// later through onMessage. Any other status does nothing.
					int status = msg.optInt("mStatus");
					switch (status) {
						case 1:
							updateBackpack();
							break;
						case 2:
							refreshUserInfo();
							break;
						default:
							break;
					}
					break;
				}
				case 40:{
					LogUtil.debug("web_sock", "---更新背包数据返回--"+msg.toString());
					postMessage(msgType, 1, msg);
					break;
				}
				case 41:{
					LogUtil.debug("web_sock", "---推荐主播--"+msg.toString());
					if(msg != null){
						JsonArray anchors=msg.optJsonArray("anchors");
						// The list is posted only when anchors has at least one entry; two anchors
						// give one Message carrying a list of two AnchorInfo.
						if(anchors != null && anchors.length() > 0){
							List<AnchorInfo> list=new ArrayList<AnchorInfo>();
							for(int i = 0; i < anchors.length(); i++){
								AnchorInfo user =new AnchorInfo(anchors.optJsonObject(i));
								list.add(user);
							}
							postMessage(msgType, 0, list);
						}
					}
					break;
				}
				case 42:{
					LogUtil.debug("web_sock", "---头条礼物返回--"+msg.toString());
					postMessage(msgType, 0, new HeadlineInfo(msg));
					break;
				}
				// Types without a case here, such as 18, 20 or anything above 42, are dropped
				// without a post.
				default :{
					break;
				}
				}
			}
		} catch (Exception e) {
			LogUtil.error("pomeloTag", "onMessageListener()-->" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onEnter() {
		// connected is set before what -2 is posted, so sender methods called in response to that
		// message are not skipped.
		connected=true;
		
		postMessage(-2, 0,null);
	}

	@Override
	public void onDisconnect() {
		// connected is cleared first, so sender methods return early from then on, and only then
		// is what -1 posted.
		connected=false;
		
		postMessage(-1, 0,null);
	}

	@Override
	public void onSend(String eventName) {
		// onSend and onReceive post the route as obj under what -6 and -7. LivePomelo calls onSend
		// before each request goes out, and ReceiveHandler calls onReceive before the reply
		// reaches onMessage.
		postMessage(-6, 0, eventName);		
	}

	@Override
	public void onReceive(String eventName) {	
		postMessage(-7, 0, eventName);
	}
	
	/**
	 * pomelo.disconnect() nulls LivePomelo's listener, so late socket callbacks stop reaching this
	 * object. Nulling pomelo makes queued sendAsync tasks drop their requests. Emptying and
	 * nulling the handler last turns postMessage into a no-op. connected is left as it was.
	 */
	public void close() {
		
		if(pomelo!=null){
			pomelo.disconnect();
		}
		pomelo=null;
		
		if(handler!=null) {
	        handler.removeCallbacksAndMessages(null);
	    }
	    handler=null;
	}

}
