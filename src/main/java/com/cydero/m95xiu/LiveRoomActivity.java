/*
 * Runs one live room: it parses the anchor JSON from the launch intent, builds the player, chat,
 * gift, seat and input controllers, and holds a LiveWebSocket whose events reach onEvent, which
 * dispatches them by type to those controllers and to the local user model. Delayed work goes
 * through a LiveRoomHandler and posted task objects. initApp finishes any room already registered
 * in LokApp, and finish releases the components and nulls most fields, so late callbacks fall into
 * the null guards used throughout. updateAnimState picks the visible bottom panel, and the can*
 * and check* methods gate requests before they reach the socket.
 */
package com.cydero.m95xiu;

import static com.cydero.m95xiu.live.helper.anim.AnimState.AE_IN_VISIABLE;
import static com.cydero.m95xiu.live.helper.anim.AnimState.AE_VISIABLE;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.core.listener.PayEventListener;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.GiftDetailDialog;
import com.cydero.m95xiu.View.NormalDialog;
import com.cydero.m95xiu.View.VipDialog;
import com.cydero.m95xiu.application.LokApp;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.img.ImageLoader;
import com.cydero.m95xiu.listener.CoinListener;
import com.cydero.m95xiu.callback.RoomEventListener;
import com.cydero.m95xiu.live.AnchorLevelView;
import com.cydero.m95xiu.live.CallStateMonitor;
import com.cydero.m95xiu.live.ChatInputController;
import com.cydero.m95xiu.live.FreeGiftManager;
import com.cydero.m95xiu.live.GiftPanelController;
import com.cydero.m95xiu.live.chat2.AudienceFragment;
import com.cydero.m95xiu.live.GoldEggHelper;
import com.cydero.m95xiu.live.HomeKeyWatcher;
import com.cydero.m95xiu.live.LiveChatController;
import com.cydero.m95xiu.live.LivePlayerPanel;
import com.cydero.m95xiu.live.RedPackView;
import com.cydero.m95xiu.live.SeatPanel;
import com.cydero.m95xiu.live.helper.GuessGameHelper;
import com.cydero.m95xiu.live.helper.RechargeHelper;
import com.cydero.m95xiu.live.helper.SeatManager;
import com.cydero.m95xiu.live.util.SpanUtils;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.live.manager.ChatList;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.bean.CarAnimData;
import com.cydero.m95xiu.live.model.ChatMessage;
import com.cydero.m95xiu.live.model.ChatMessageTypes;
import com.cydero.m95xiu.live.model.FamilyInfo;
import com.cydero.m95xiu.live.model.GiftInfo;
import com.cydero.m95xiu.live.model.GiftMessage;
import com.cydero.m95xiu.live.model.GuardInfo;
import com.cydero.m95xiu.live.model.GuessGameInfo;
import com.cydero.m95xiu.live.model.GuessResponse;
import com.cydero.m95xiu.live.bean.HeadlineInfo;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.MuteStateHolder;
import com.cydero.m95xiu.live.model.PrivateMessage;
import com.cydero.m95xiu.live.model.RedEnvelopeInfo;
import com.cydero.m95xiu.live.bean.GuildTitleInfo;
import com.cydero.m95xiu.live.bean.SeatUser;
import com.cydero.m95xiu.live.model.SeatMessage;
import com.cydero.m95xiu.live.model.SeatResponse;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.login.LoginActivity;
import com.cydero.m95xiu.model.EggResult;
import com.cydero.m95xiu.model.EggSwitchInfo;
import com.cydero.m95xiu.bean.FreeGiftInfo;
import com.cydero.m95xiu.entity.CollectionInfo;
import com.cydero.m95xiu.model.ScoreResponse;
import com.cydero.m95xiu.model.UserFamily;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.reciver.NetReceiver;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.LiveActions;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.json.JsonObject;
import lib.json.JsonParseException;

public class LiveRoomActivity extends FragmentActivity implements PayEventListener, CoinListener, CallStateMonitor.CallListener,
                                                                 RoomEventListener, HomeKeyWatcher.HomeKeyListener,
                                                                 LiveWebSocket.LiveWebSocketListener, ChatInputController.Room,
                                                                 GiftPanelController.Room, FreeGiftManager.Room, AudienceFragment.Room {

	/**
	 * Used both as the action notificationReceiver is registered for and as the broadcast the
	 * home-key notification sends when it is dismissed, so a swiped-away notification is reported
	 * back to this activity's receiver.
	 */
	private static final String ACTION_NOTIFICATION_DELETE = "action_notification_delete";

	/**
	 * One id serves posting in showNotification and cancelling in onResume and finish, so a newer
	 * room notification replaces the older one and a visible room clears it.
	 */
	private static final int NOTIFICATION_ID = 102561;

	LivePlayerPanel bottomBar;
	LiveWebSocket webSocketClient;
	String requestUrl;

	private ChatList chatList;
	/**
	 * Socket state as this class sets it: 0 after initViews, 1 once event -2 arrives, 2 after
	 * event -1 or when reload finds a disconnected client, 3 while reconnectSocket builds a new
	 * client. reconnectSocket acts only in state 2, so a second call during a rebuild just logs.
	 */
	int connectState;
	private ChatMessageTypes messageTypes;
	GoldEggHelper eggHelper;
	private NormalDialog loginDialog;
	/**
	 * Current overlay state; starts at LAE_INIT in initViews and changes only through
	 * updateAnimState or setAnimState. onBackPressed treats any value other than LAE_NULL and
	 * LAE_INIT as an open panel to close first.
	 */
	private LiveAnimState animState;

	ProgressBar progressBar;
	// 判断home是否被按
	private boolean isHomeClick;
	private HomeKeyWatcher homeKeyWatcher;

	private BroadcastReceiver notificationReceiver;

	// 上次切换动画状态的时间，300ms内的重复切换会被忽略
	private long lastClickTime;
	/**
	 * Kicked and muted flags, written by events 0, 5, 6 and 7; event -1 reads the kicked flag to
	 * decide whether to schedule WebSocketHeartbeatTask.
	 */
	MuteStateHolder stateManager;

	/**
	 * Created with the activity and set to null in finish; every later use checks for null because
	 * socket callbacks and posted tasks may still arrive after teardown.
	 */
	Handler handler = new LiveRoomHandler(this);

	/**
	 * Audience info exposed by getRoomInfo: filled from the first event 13 and from every event
	 * 22; any later event 13 resets it to null.
	 */
	private GuessGameInfo roomInfo;
	/**
	 * Raw list from the last event 23 that arrived while chatManager existed; exposed through
	 * getUserList.
	 */
	private List uList;
	/**
	 * Set at the end of onCreate; event 21 compares against it to tell the first 10 seconds in the
	 * room from later ones.
	 */
	private long startTime;
	private GuessGameHelper guessHelper;
	private AnchorLevelView anchorLevelView;

	/**
	 * Filled asynchronously by RoomBitmapCallback from the load started in parseAnchorMsg; it
	 * stays null until then, and showNotification falls back to the app icon.
	 */
	Bitmap anchorIcon = null;

	/**
	 * Page name reported to TalkingData and Umeng in onResume and onPause, so page start and end
	 * events carry the same name.
	 */
	private String roomTitle = "直播间";

	GiftPanelController giftBar;
	private LiveChatController chatManager;
	ChatInputController chatInput;
	private CallStateMonitor callStateMonitor;
	private RedPackView redEnvelopeView;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * leaves the room.
	 */
	private long lastBackTime = 0L;
	AnchorInfo anchorInfo;

	/**
	 * Read from the launch extras in parseAnchorMsg; when true, onCreate waits 1000 ms instead of
	 * 100 ms before sending message 5.
	 */
	private boolean openFromNotification = false;

	VipDialog vipDialog;
	private SeatManager seatManager;
	SeatPanel seatView;
	private FreeGiftManager freeGiftManager;
	/**
	 * Cleared by the first event 13, so only that event's data is kept in roomInfo.
	 */
	private boolean firstRoomInfo = true;

	public Handler getHandler() {
		return handler;
	}

	public GuessGameInfo getRoomInfo() {
		return roomInfo;
	}

	public List getUserList() {
		return uList;
	}

	public SeatPanel getSeatView() {
		return seatView;
	}

	public ChatInputController getChatInput() {
		return chatInput;
	}

	public LiveChatController getChatManager() {
		return chatManager;
	}

	public ChatList getChatList() {
		return chatList;
	}

	public GiftPanelController getGiftBar() {
		return giftBar;
	}

	public LiveWebSocket getWebSocketClient() {
		return webSocketClient;
	}

	public AnchorInfo getAnchorInfo() {
		return anchorInfo;
	}

	public LiveAnimState getAnimState() {
		return animState;
	}

	public void setAnimState(LiveAnimState liveAnimState) {
		this.animState = liveAnimState;
	}

	/**
	 * Created lazily on first call. Event 37 in onEvent reads the field directly, so egg results
	 * reach no helper until this getter has created one.
	 */
	public GoldEggHelper getEggHelper() {
		if (eggHelper == null) {
			eggHelper = new GoldEggHelper(this);
		}
		return eggHelper;
	}

	public Bitmap getAnchorIcon() {
		return anchorIcon;
	}

	public MuteStateHolder getStateManager() {
		return stateManager;
	}

	public ChatMessageTypes getMessageTypes() {
		return messageTypes;
	}

	public GuessGameHelper getGuessHelper() {
		return guessHelper;
	}

	public AnchorLevelView getAnchorLevelView() {
		return anchorLevelView;
	}

	/**
	 * initApp runs before super.onCreate, so a previously registered room is finished and this one
	 * registered first. If the anchor extras are missing or do not parse, backToWelcome finishes
	 * at once, before initViews, so finish meets null components and skips them. Otherwise the
	 * screen is kept on, the views and controllers are built, and message 5 is queued to the
	 * handler after 100 ms, or 1000 ms when opened from the notification.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.verbose("ffff", "onCreate");
		initApp();
		super.onCreate(savedInstanceState);
		// 解析主播信息
		if (!parseAnchorMsg()) {
			backToWelcome();
			return;
		}
		UserManager.getInstance().setRoomClosed(false);
		getWindow().setFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_living_room);
		initViews();

		requestUrl = String.format(
				"app/%s?k=YOUR_API_KEY&t=YOUR_API_TOKEN",
				anchorInfo.anchorId);
		if (handler != null) {
			long delayMillis = openFromNotification ? 1000L : 100L;
			handler.sendEmptyMessageDelayed(5, delayMillis);
		}
		startTime = System.currentTimeMillis();
	}

	/**
	 * Creates the socket if there is none. If one exists but reports not connected, connectState
	 * is forced to 2 first, because reconnectSocket only rebuilds in that state; a connected
	 * socket is left alone.
	 */
	@Override
	public void reload() {

		if (webSocketClient == null) {
			connectSocket();
		} else if (!webSocketClient.isConnected()) {
			connectState = 2;
			reconnectSocket();
		}
	}

	/**
	 * Analytics resume hooks come first, then connectSocket, which only creates a client when the
	 * field is null, so repeated resumes reuse the existing socket. The room notification is
	 * cancelled because the room is showing again, and isHomeClick is cleared last, after the
	 * player branch has read it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		Map<String, String> eventCategoryMap = new HashMap<String, String>();
		eventCategoryMap.put("factivity_onResume", roomTitle);
		TalkingDataGA.onEvent("pageName", eventCategoryMap);
		MobclickAgent.onPageStart(roomTitle);
		MobclickAgent.onResume(this);
		connectSocket();
		if (chatList != null) {
			chatList.resume();
		}
		if (bottomBar != null) {
			// After a home-key or phone-call return, the renderer a call paused is resumed and the
			// player refresh goes through message 5 after 200 ms. On a normal resume it refreshes
			// at once.
			if (isHomeClick) {
				bottomBar.onResume();
				if (handler != null) {
					handler.sendEmptyMessageDelayed(5, 200);
				}
			} else {
				bottomBar.refresh();
			}
		}
		if (giftBar != null) {
			giftBar.updateHeader();
		}
		isHomeClick = false;
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID);
	}

	/**
	 * Pauses the player shared through LokApp and the chat list; chatList.resume in onResume is
	 * the matching call.
	 */
	@Override
	protected void onPause() {
		LogUtil.verbose("ffff", "onPause  -- mIsHomeClick :" + isHomeClick);
		super.onPause();
		TalkingDataGA.onPause(this);
		Map<String, String> eventCategoryMap = new HashMap();
		eventCategoryMap.put("factivity_onPause", roomTitle);
		TalkingDataGA.onEvent("pageName", eventCategoryMap);
		MobclickAgent.onPageEnd(roomTitle);
		MobclickAgent.onPause(this);
		LokApp.getInstance().getPlayManager().pause();
		if ((bottomBar != null) && (!isHomeClick)) {
			bottomBar.onResume();
		}
		if (chatList != null) {
			chatList.pause();
		}
	}

	@Override
	protected void onStop() {
		LogUtil.verbose("ffff", "onStop -- mIsHomeClick :" + isHomeClick);
		super.onStop();
	}

	/**
	 * The room is marked closed, receivers and watchers are unregistered, the socket is closed,
	 * and each component is released and its field nulled so the null guards elsewhere skip late
	 * callbacks. All queued messages and posted tasks are removed from the handler before it is
	 * dropped. freeGiftManager is stopped but its field kept. LokApp's room reference is cleared
	 * after super.finish; initApp depends on this by registering a new room only after finishing
	 * the old one.
	 */
	@Override
	public void finish() {
		UserManager.getInstance().setRoomClosed(true);
		LoadingDialog.dismiss();
		NetReceiver.unregister(this);
		if (callStateMonitor != null) {
			callStateMonitor.unregister();
		}
		if (homeKeyWatcher != null) {
			homeKeyWatcher.unregister();
			homeKeyWatcher = null;
		}
		if (webSocketClient != null) {
			webSocketClient.close();
			webSocketClient = null;
		}
		if (bottomBar != null) {
			bottomBar.onPause();
			bottomBar.releaseStateHandler();
			bottomBar = null;
		}
		if (chatManager != null) {
			chatManager.release();
			chatManager = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (chatList != null) {
			chatList.release();
			chatList = null;
		}
		if (giftBar != null) {
			giftBar.release();
			giftBar = null;
		}
		if (chatInput != null) {
			chatInput = null;
		}
		if (freeGiftManager != null) {
			freeGiftManager.stop();
		}
		if (redEnvelopeView != null) {
			redEnvelopeView.release();
			redEnvelopeView = null;
		}
		if (anchorLevelView != null)
			anchorLevelView.releaseHandler();
		// notificationReceiver is non-null only after showNotification has run; any exception from
		// unregistering is swallowed by the empty catch, which also skips the cancel that follows
		// in the same try.
		if (notificationReceiver != null) {
			try {
				unregisterReceiver(notificationReceiver);
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(NOTIFICATION_ID);
			} catch (Exception e) {
			}
		}
		super.finish();
		LokApp.getInstance().setLiveRoom(null);
		LogUtil.verbose("ffff", "liveRoomActivity onFinish");
	}

	/**
	 * 退出房间对应的进入欢迎界面
	 */
	public void backToWelcome() {
		// WelcomeActivity is started only when LokApp reports it is needed; the room finishes in
		// either case.
		if (LokApp.getInstance().needWelcome()) {
			ToastUtil.startActivity(LiveRoomActivity.this, WelcomeActivity.class, null);
		}
		finish();
	}

	/**
	 * 复写此方法 实现点击手机back按钮功能设置
	 * 
	 */
	@Override
	public void onBackPressed() {
		// Each press undoes one layer: an open popup closes first, then any panel state other than
		// LAE_NULL or LAE_INIT collapses to LAE_NULL, and only then does the exit check run.
		// Example: with nothing open, a press at 0 ms shows the toast and stores the time; a press
		// at 1500 ms leaves the room, while a press at 2500 ms would show the toast again.
		if (bottomBar != null && bottomBar.getPopWindow() != null
				&& bottomBar.getPopWindow().getVisibility() == View.VISIBLE) {
			bottomBar.closePopWindow();
			return;
		}

		// updateAnimState drops calls within 300 ms of the last accepted one, so a quick second
		// press can return here without closing the panel.
		if (animState != LiveAnimState.LAE_NULL
				&& animState != LiveAnimState.LAE_INIT) {
			updateAnimState(LiveAnimState.LAE_NULL);
			return;
		}

		if (System.currentTimeMillis() - lastBackTime > 2000) {
			ToastUtil.showToast(LiveRoomActivity.this,
					R.string.message_exit_liveRoom, Toast.LENGTH_SHORT);
			lastBackTime = System.currentTimeMillis();
		} else {
			backToWelcome();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request 300 is handled. It returns the chosen song id, which is sent over the
		// socket, and then the message tabs go back to the public chat (tab 0).
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 300:
				String songId = intent.getStringExtra("pay_song_id");
				// 发送点歌
				if (null != webSocketClient && null != songId) {
					webSocketClient.sendShopMessage(songId);
				}
				if (null != chatManager && null != chatManager.getTabsFragment()) {
					chatManager.getTabsFragment().selectTab(0);
				}
				break;
			default:
				break;
			}
	}

	/**
	 * Marks the home exit so the next onResume takes the resume path with message 5, and posts the
	 * room notification.
	 */
	@Override
	public void onHomeKey() {
		isHomeClick = true;
		LogUtil.verbose("ffff", "home click -- mIsHomeClick: " + isHomeClick);
		showNotification();
	}

	/**
	 * Posts a notification that reopens this room: the content intent starts LiveRoomActivity with
	 * SINGLE_TOP and the same anchor_msg extra, using the anchor id as request code so each anchor
	 * keeps its own PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras. The receiver
	 * object is created once and registered again on every call.
	 */
	private void showNotification() {
		if (notificationReceiver == null)
			notificationReceiver = new NotificationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NOTIFICATION_DELETE);
		registerReceiver(notificationReceiver, filter);
		NotificationManager manager = (NotificationManager) getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplication());
		builder.setAutoCancel(true);
		builder.setOngoing(true);
		builder.setTicker("您正在观看  " + anchorInfo.nickName + "  直播");
		builder.setSmallIcon(R.drawable.ic_app);
		builder.setContentTitle("您正在观看  " + anchorInfo.nickName + "  直播");
		builder.setContentText("点击返回直播间");
		builder.setTicker("您正在观看  " + anchorInfo.nickName + "  直播");

		// Dismissing the notification broadcasts ACTION_NOTIFICATION_DELETE to
		// notificationReceiver.
		Intent intent = new Intent(ACTION_NOTIFICATION_DELETE);
		PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 1000,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setDeleteIntent(deleteIntent);

		// anchorIcon is still null if the async load started in parseAnchorMsg has not finished;
		// the app icon is used then.
		if (anchorIcon != null) {
			builder.setLargeIcon(anchorIcon);
		} else {
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_app));
		}
		Intent intent2 = new Intent(this, LiveRoomActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("anchor_msg", anchorInfo.anchorMsg);
		intent2.putExtras(bundle);
		intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this,
				anchorInfo.anchorId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notify = builder.getNotification();
		notify.when = System.currentTimeMillis();
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.defaults |= Notification.DEFAULT_LIGHTS;
		notify.contentIntent = pIntent;
		manager.notify(NOTIFICATION_ID, notify);
	}

	/**
	 * A call rings or is taken: the video stops, and comes back through the home-key return path
	 * (message 5) when the room is shown again.
	 */
	@Override
	public void handlePhoneCall() {
		isHomeClick = true;
		if (bottomBar != null) {
			bottomBar.onPause();
		}
	}

	@Override
	public void onRecentApps() {

	}

	@Override
	public void onRequestSent(String route) {
		if (handler != null) {
			// Request and reply callbacks are posted to the handler as messages 6 and 7 with the
			// route, so they are processed on the handler's thread.
			Message msg = Message.obtain(handler, 6, route);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onReplyReceived(String route) {
		if (handler != null) {
			Message msg = Message.obtain(handler, 7, route);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 房间事件处理
	 * 
	 * @param eventType
	 * @param trueEvent
	 * @param data
	 */
	@Override
	public void onEvent(int eventType, int trueEvent, Object data) {

		// Each case casts data to the type that event carries, most without an instanceof check,
		// so data of another type throws ClassCastException. For replies, result 1 is the success
		// path and the other results only toast when the local user is the sender or operator.
		// trueEvent == 1 gates most branches that write socket user data into the local model
		// through AudienceUser.updateLocalUser, so other values still update chat but not the
		// local user.
		switch (eventType) {
		case -5:
			if (data != null && anchorLevelView != null) {
				anchorLevelView.initLevelInfo((AudienceUser) data);
			}
			break;
		case -2:
			// Connection open: state 1, then the first requests go out in this order, each guarded
			// against a null client: top three, lists 1 and 2, grabSeat(1, 0), and for a logged-in
			// user a status check, backpack, user info and free gifts. LiveStatusTask follows
			// after 1 s.
			connectState = 1;
			LogUtil.debug("web_sock", "-----------端口打开");
			if (webSocketClient != null) {
				webSocketClient.getTopThree();
			}
			if (webSocketClient != null) {
				webSocketClient.requestList(1);
			}
			if (webSocketClient != null) {
				webSocketClient.requestList(2);
			}
			if (webSocketClient != null) {
				webSocketClient.grabSeat(1, 0);
			}

			if (UserManager.getInstance().isLogin() && webSocketClient != null) {
				webSocketClient.checkUserStatus(UserManager.getInstance().getUser()
						.getUid());
				webSocketClient.updateBackpack();
				webSocketClient.refreshUserInfo();
				if (freeGiftManager != null) {
					freeGiftManager.requestGift(0);
				}
			}

			if (handler != null) {
				handler.postDelayed(new LiveStatusTask(this), 1000);
			}
			break;
		case -1:
			// Connection lost: state 2 lets reconnectSocket rebuild. WebSocketHeartbeatTask is
			// scheduled after 2000 ms unless the kicked flag is set.
			connectState = 2;
			if (handler != null && !stateManager.isKicked()) {
				handler.postDelayed(new WebSocketHeartbeatTask(this), 2000L);
			}
			break;
		case 0:
			// data is an Integer: 1 marks the user kicked, shows the kick dialog with the local
			// VIP type, pauses the player and closes the socket; 2 marks muted; any other value
			// clears both flags.
			switch ((Integer) data) {
			case 1:
				if (stateManager != null) {
					stateManager.setKicked(true);
				}
				showKickDialog(null, UserManager.getInstance().getUser().getVipType());
				if (bottomBar != null) {
					bottomBar.onPause();
				}
				if (webSocketClient != null) {
					webSocketClient.close();
				}
				break;
			case 2:
				if (stateManager != null) {
					stateManager.setMuted(true);
				}
				break;
			default:
				if (stateManager != null) {
					stateManager.setMuted(false);
				}
				if (stateManager != null) {
					stateManager.setKicked(false);
				}
				Log.v("bb", "WEB_SOCK_USER_STATE 4444");
				break;
			}

			break;
		case 25:
			if (chatInput != null) {
				chatInput.setFreeGiftCount(((Integer) data).intValue());
			}
			break;
		case 2:
			if (data != null) {

				// A user entered: a car id above 1 queues a car animation, the local user's own
				// entry copies its guard flags into the saved user, and the anchor's entry
				// switches the player to live. The entry is added to public chat whenever
				// chatManager exists.
				AudienceUser userInfo = (AudienceUser) data;
				if (userInfo != null && userInfo.getCarId() > 1) {
					if (chatList != null) {
						CarAnimData listItem = new CarAnimData();
						listItem.setCarId(userInfo.getCarId());
						listItem.setNickname(userInfo.getNickname());
						chatList.addItem(listItem);
					}
				}
				if (userInfo != null
						&& UserManager.isSelf(userInfo.getId())) {
					UserManager.getInstance().getUser().setGuard(userInfo.isGuard());
					UserManager.getInstance().getUser().setGuardType(userInfo.getGuardType());
					UserManager.getInstance().saveUser();
				}
				if (userInfo != null
						&& userInfo.getId() == anchorInfo.anchorId) {
					if (bottomBar != null) {
						bottomBar.showLive();
					}
				}
				if (null != chatManager) {
					chatManager.getPublicChatFragment().addChatMessage(new ChatMessage(eventType, data));
				}

			}
			break;
		case 3:
		case 28:
			if (data != null) {
				// Gift replies. Result 1 with both parties present and trueEvent 1 updates the
				// local sender, adds score for an event 28 ScoreResponse by gift id, refreshes
				// info when the local user receives, animates the gift and feeds this anchor's
				// level. The chat line is added for result 1 even when trueEvent is not 1.
				GiftMessage giftInfo = (GiftMessage) data;
				switch (giftInfo.getResult()) {
				case 1:
					if (giftInfo.getSender() != null && giftInfo.getReceiver() != null
							&& trueEvent == 1) {
						if (UserManager.isSelf(giftInfo.getSender()
								.getId())) {

							AudienceUser.updateLocalUser(giftInfo.getSender());
							if (giftBar != null) {
								giftBar.updateHeader();
							}
							if (eventType == 28
									&& giftInfo instanceof ScoreResponse) {

								int type = giftInfo.getGiftId();
								int score = ((ScoreResponse) giftInfo)
										.getScore();
								UserManager.getInstance().getUser()
										.updateScore(type, score);
								if (giftBar != null) {
									giftBar.refreshBackpackTips();
								}
							}
						}
						if (UserManager.isSelf(giftInfo.getReceiver()
								.getId())) {
							if (webSocketClient != null) {
								webSocketClient.refreshUserInfo();
							}
						}
						// Ids 701 and 702 are left out of the gift animation here; event 31 sends
						// those ids to chat only.
						if (giftInfo.getGiftId() != 701
								&& giftInfo.getGiftId() != 702) {
							GiftInfo animGift = new GiftInfo();

							animGift.userId = giftInfo.getSender() == null ? 0
									: giftInfo.getSender().getId();
							animGift.count = giftInfo.getCount();
							animGift.giftId = giftInfo.getGiftId();
							animGift.userName = giftInfo.getSender().getNickname();
							animGift.userHeadUrl = giftInfo.getSender().getAvatarUrl();
							animGift.anchorName = giftInfo.getReceiver().getNickname();
							animGift.combo = giftInfo.getCombo();
							animGift.targetHeadUrl = giftInfo.getReceiver().getAvatarUrl();
							animGift.otherRoom = false;
							if (null != chatList)
								chatList.addGift(animGift);
						}
						if (null != anchorLevelView
								&& giftInfo.getReceiver().getId() == anchorInfo.anchorId) {
							anchorLevelView.updateLevelInfo(giftInfo
									.getReceiver());
							anchorLevelView.accumulateGift(giftInfo.getValue());
						}
					}
					if (null != chatManager) {
						chatManager.getPublicChatFragment().addChatMessage(
								new ChatMessage(eventType,
										data));
					}
					break;
				case 2:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this,
								"送礼失败,余额不足");
					break;
				case 4:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this,
								"哥哥你送礼太快啦...");
					break;
				case 5:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "该礼物已下架");
					break;
				default:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "送礼失败");
					break;
				}
			}
			break;
		case 4:
			if (data != null) {
				// Type 3 only tells the local sender that the target has left; other messages go
				// to public chat when scope is 0 and to the private chat list for any other scope.
				PrivateMessage privateMessage = (PrivateMessage) data;

				if (privateMessage.getType() == 3) {
					if (privateMessage.getSender() != null
							&& null != privateMessage.getTarget()
							&& UserManager.isSelf(privateMessage.getSender()
									.getId())) {
						ToastUtil.showToast(LiveRoomActivity.this, privateMessage
								.getTarget().getNickname()
								+ "已经悄悄的离开房间...");
					}
				} else {
					if (privateMessage.getScope() == 0) {
						if (null != chatManager) {
							chatManager.getPublicChatFragment().addChatMessage(
									new ChatMessage(eventType, data));
						}
					} else {
						if (null != chatManager) {
							chatManager.getPrivateChatFragment().addMessage(
									new ChatMessage(eventType, data));
						}

					}

				}
			}
			break;
		case 5:
			if (data != null) {
				// Kick reply. On result 1 the operator gets a success toast; otherwise, if the
				// local user is the target, the kicked flag is set, the kick dialog shows the
				// operator's name when known, the player pauses and the socket closes. For every
				// result 1 the target leaves the audience list and a chat line is added.
				KickOrMuteInfo kickOrMuteInfo = (KickOrMuteInfo) data;
				switch (kickOrMuteInfo.getResult()) {
				case 1:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "踢人成功");
					else if (kickOrMuteInfo.getTarget() != null
							&& UserManager.isSelf(kickOrMuteInfo.getTarget()
									.getId())) {
						if (stateManager != null) {
							stateManager.setKicked(true);
						}
						ToastUtil.showToast(LiveRoomActivity.this, "您已被踢出房间");
						showKickDialog(kickOrMuteInfo.getOperator() == null ? null
								: kickOrMuteInfo.getOperator().getNickname(),
								kickOrMuteInfo.getTarget().getVipType());
						if (null != bottomBar) {
							bottomBar.onPause();
						}
						if (null != webSocketClient) {
							webSocketClient.close();
						}
					}
					if (chatManager != null) {
						if (kickOrMuteInfo.getTarget() != null)
							chatManager.removeAudience(kickOrMuteInfo.getTarget().getId());
						chatManager
						.getPublicChatFragment()
						.addChatMessage(new ChatMessage(eventType,
								data));
					}
					break;
				case 2:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "您无权限踢出该用户");
					break;
				case 3:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "超过踢人次数");
					break;
				case 4:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "该用户已被踢");
					break;
				default:
					if (kickOrMuteInfo.getMessage() != null
							&& !kickOrMuteInfo.getMessage().equals("")
							&& kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this,
								kickOrMuteInfo.getMessage());
					break;
				}

			}
			break;
		case 6:
			if (data != null) {
				// Mute reply, same shape as the kick reply: a local target gets the muted flag and
				// a toast, and every result 1 adds a chat line.
				KickOrMuteInfo kickOrMuteInfo = (KickOrMuteInfo) data;
				switch (kickOrMuteInfo.getResult()) {
				case 1:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "禁言成功");
					else if (kickOrMuteInfo.getTarget() != null
							&& UserManager.isSelf(kickOrMuteInfo.getTarget()
									.getId())) {
						if (stateManager != null) {
							stateManager.setMuted(true);
						}
						ToastUtil.showToast(LiveRoomActivity.this, "您已被禁言");
					}
					if (chatManager != null) {
						chatManager
						.getPublicChatFragment()
						.addChatMessage(new ChatMessage(eventType,
								data));
					}
					break;
				case 2:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "您无权限禁言该用户");
					break;
				case 3:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "超过禁言次数");
					break;
				case 4:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "该用户已被禁言");
					break;
				default:
					if (kickOrMuteInfo.getMessage() != null
							&& !kickOrMuteInfo.getMessage().equals("")
							&& kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this,
								kickOrMuteInfo.getMessage());
					break;
				}

			}
			break;
		case 7:
			if (data != null) {
				// Unmute reply: result 1 does nothing unless both operator and target are present;
				// operator and target are then checked independently for their toasts, and the
				// chat line is added.
				KickOrMuteInfo kickOrMuteInfo = (KickOrMuteInfo) data;
				switch (kickOrMuteInfo.getResult()) {
				case 1:
					if (kickOrMuteInfo.getOperator() != null
							&& null != kickOrMuteInfo.getTarget()) {
						if (UserManager.isSelf(kickOrMuteInfo
								.getOperator().getId()))
							ToastUtil.showToast(LiveRoomActivity.this, "解除禁言成功！");
						if (UserManager.isSelf(kickOrMuteInfo
								.getTarget().getId())) {
							if (stateManager != null)
								stateManager.setMuted(false);
							ToastUtil.showToast(LiveRoomActivity.this, "您已被解除禁言！");
						}
						if (chatManager != null) {
							chatManager
							.getPublicChatFragment()
							.addChatMessage(new ChatMessage(eventType,
									data));
						}
					}
					break;
				case 2:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "您无解除禁言权限");
					break;
				case 3:
					if (kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "超过解除禁言次数");
					break;
				default:
					if (kickOrMuteInfo.getMessage() != null
							&& !kickOrMuteInfo.getMessage().equals("")
							&& kickOrMuteInfo.getOperator() != null
							&& UserManager.isSelf(kickOrMuteInfo.getOperator()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this,
								kickOrMuteInfo.getMessage());
					break;
				}

			}
			break;
		case 8:
			if (data != null) {
				// Seat replies. Result 0 is a full seat sync and is the only result that passes
				// the list to seatManager.updateSeats; results 1 and 2 ask
				// seatManager.findChangedIndex which seat changed and animate that seat in
				// chatList, skipping it when the index is -1.
				SeatResponse seatResponse = (SeatResponse) data;
				switch (seatResponse.getResult()) {
				case 0:
					if (seatView != null)
						seatView.setSeatUsers(seatResponse.getSeats());
					seatManager.updateSeats(seatResponse.getSeats());
					break;
				case 3:
					if (seatResponse.getUser() != null
							&& UserManager.isSelf(seatResponse.getUser()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "抢座失败");
					if (seatView != null)
						seatView.setSeatUsers(seatResponse.getSeats());
					break;
				case 1:
					// Only the local user's own reply adds this chat line.
					if (seatResponse.getUser() != null
							&& UserManager.isSelf(seatResponse.getUser()
									.getId()))
						if (chatManager != null) {
							SeatMessage seatMsg = new SeatMessage(
									seatResponse.getUser(), null, 0, 0);
							chatManager.getPublicChatFragment()
							.addChatMessage(new ChatMessage(eventType,
									seatMsg));
						}
					int index = seatManager.findChangedIndex(seatResponse.getSeats());
					Log.i("aaaa", "index:" + index);
					if (chatList != null) {
						if (index != -1)
							chatList.addSeat(seatResponse.getSeats().get(index));
					}
					if (seatView != null) {
						seatView.setSeatUsers(seatResponse.getSeats());
					}
					break;
				case 2:
					if (seatResponse.getUser() != null
							&& UserManager.isSelf(seatResponse.getUser()
									.getId())) {
						ToastUtil.showToast(LiveRoomActivity.this, "抢座成功");
						if (trueEvent == 1)
							AudienceUser
							.updateLocalUser(seatResponse.getUser());// 更新本地数据模型
						if (giftBar != null) {
							giftBar.updateHeader();
						}
					}

					int grabbedIndex = seatManager.findChangedIndex(seatResponse.getSeats());
					Log.i("aaaa", "index:" + grabbedIndex);
					if (chatList != null) {
						if (grabbedIndex != -1)
							chatList.addSeat(seatResponse.getSeats().get(grabbedIndex));
					}
					// A grab posts a line with the new and previous owner and the price, and the
					// price is also added to the anchor's level below.
					SeatMessage grabMsg = new SeatMessage(
							seatResponse.getUser(), seatResponse.getPreviousOwner(),
							seatResponse.getPrice(), 1);
					if (chatManager != null)
						chatManager.getPublicChatFragment().addChatMessage(
								new ChatMessage(eventType,
										grabMsg));

					if (seatView != null) {
						seatView.setSeatUsers(seatResponse.getSeats());
					}
					if (anchorLevelView != null) {
						anchorLevelView
						.accumulateGift(seatResponse.getPrice());
						anchorLevelView.updateLevelInfo(seatResponse.getAnchor());
					}
					break;
				case 4:
					if (seatResponse.getUser() != null
							&& UserManager.isSelf(seatResponse.getUser()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this,
								"该座位" + seatResponse.getWaitSeconds() + "秒后开抢");
					break;
				default:
					break;
				}

			}
			break;

		case 9:
			if (data != null) {
				GuardInfo guardInfo = (GuardInfo) data;

				// Sets the local guard flag when the local user is the target; event 10 clears it
				// the same way.
				if (guardInfo.getTarget() != null
						&& UserManager.isSelf(guardInfo.getTarget().getId())) {
					UserManager.getInstance().getUser().setGuard(true);
				}
				if (null != chatManager) {
					chatManager.getPublicChatFragment().addChatMessage(new ChatMessage(eventType, data));
				}

			}
			break;
		case 10:
			if (data != null) {
				GuardInfo guardInfo = (GuardInfo) data;

				if (guardInfo != null && guardInfo.getTarget() != null
						&& UserManager.isSelf(guardInfo.getTarget().getId())) {
					UserManager.getInstance().getUser().setGuard(false);
				}
				if (null != chatManager) {
					chatManager.getPublicChatFragment().addChatMessage(new ChatMessage(eventType, data));
				}

			}
			break;
		case 11:
			if (data != null) {
				BroadcastMessage broadcastMessage = (BroadcastMessage) data;

				// Broadcast by type: type 3 goes into the chat list when it has content, types 1,
				// 5 and 6 are shown as live messages, and any other type is ignored.
				switch (broadcastMessage.getType()) {
				default:
					break;
				case 3:
					if (broadcastMessage.getContent() != null) {

						if (null != chatManager) {
							chatManager.getPublicChatFragment().addChatMessage(
									new ChatMessage(eventType,
											broadcastMessage));
						}

					}
					break;
				case 5:
					if (null != chatManager) {
						chatManager.getPublicChatFragment().showLiveMessage(broadcastMessage);
					}
					break;
				case 6:
					if (null != chatManager) {
						chatManager.getPublicChatFragment().showLiveMessage(broadcastMessage);
					}
					break;
				case 1:
					if (null != chatManager) {
						chatManager.getPublicChatFragment().showLiveMessage(broadcastMessage);
					}
					break;
				}
			}
			break;
		case 12:
			if (data != null) {
				BroadcastMessage broadcastMessage = (BroadcastMessage) data;
				// Broadcast send reply: result 1 shows the message, and the local sender gets a
				// toast and, with trueEvent 1, updated data and a refreshed gift header.
				switch (broadcastMessage.getResult()) {
				case 1:
					if (broadcastMessage.getContent() != null) {

						if (null != chatManager) {
							chatManager.getPublicChatFragment().showLiveMessage(broadcastMessage);
						}
					}
					if (broadcastMessage.getSender() != null
							&& UserManager.isSelf(broadcastMessage.getSender()
									.getId())) {
						ToastUtil.showToast(LiveRoomActivity.this, "广播发送成功");
						if (trueEvent == 1) {
							AudienceUser
							.updateLocalUser(broadcastMessage.getSender());
							if (giftBar != null) {
								giftBar.updateHeader();
							}
						}
					}
					break;
				case 4:
					if (broadcastMessage.getSender() != null
							&& UserManager.isSelf(broadcastMessage.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "禁止发送广播");
					break;
				case 3:
					if (broadcastMessage.getSender() != null
							&& UserManager.isSelf(broadcastMessage.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "秀币不足，广播发送失败");
					break;
				case 5:
					if (broadcastMessage.getSender() != null
							&& UserManager.isSelf(broadcastMessage.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "无权限发送广播");
					break;
				default:
					if (broadcastMessage.getSender() != null
							&& UserManager.isSelf(broadcastMessage.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "广播发送失败");
					break;
				}

			}
			break;
		case 13:
			if (data != null) {
				GuessGameInfo guessGameInfo = (GuessGameInfo) data;

				if (null != chatManager) {
					// Only the first event 13 fills roomInfo; each later one clears it, while
					// event 22 always replaces it. The audience list and tab count suffix are
					// updated in both events from the same data.
					if (firstRoomInfo) {
						firstRoomInfo = false;
						roomInfo = guessGameInfo;
					} else {
						roomInfo = null;
					}
					if (null != chatManager.getAudienceFragment())
						chatManager.getAudienceFragment().updateAudience(guessGameInfo);
					if (guessGameInfo != null)
						chatManager.setTabCountSuffix(guessGameInfo.getTotal());
				}
			}
			break;

		case 16:
			if (data != null) {
				GuessResponse guessResponse = (GuessResponse) data;

				// Song-order replies: result 1 is a purchase shown to all and confirmed to the
				// local buyer, 2 is the anchor accepting, which also updates the anchor level view
				// with the sender and value, and 3 is a refund confirmed to the local recipient.
				switch (guessResponse.getResult()) {
				case 1:
					if (null != chatManager) {
						chatManager.getPublicChatFragment().addChatMessage(
								new ChatMessage(eventType, data));
					}
					if (guessResponse.getFromUser() != null
							&& UserManager.isSelf(guessResponse.getFromUser()
									.getId())) {
						if (trueEvent == 1)
							AudienceUser
							.updateLocalUser(guessResponse.getFromUser());
						ToastUtil.showToast(LiveRoomActivity.this,
								"购买成功（点歌）");
					}
					break;
				case 2:
					if (null != chatManager) {
						chatManager.getPublicChatFragment().addChatMessage(
								new ChatMessage(eventType, data));
					}
					if (guessResponse.getToUser() != null
							&& UserManager.isSelf(guessResponse.getToUser()
									.getId()))
						ToastUtil
						.showToast(LiveRoomActivity.this, "主播接受（点歌）");
					if (anchorLevelView != null) {
						anchorLevelView.updateLevelInfo(guessResponse
								.getFromUser());
						anchorLevelView.accumulateGift(guessResponse.getValue());
					}
					break;
				case 3:
					if (guessResponse.getToUser() != null
							&& UserManager.isSelf(guessResponse.getToUser()
									.getId())) {
						if (trueEvent == 1)
							AudienceUser
							.updateLocalUser(guessResponse.getToUser());
						if (giftBar != null)
							giftBar.updateHeader();
						ToastUtil.showToast(LiveRoomActivity.this, "点歌退款成功 ");
					}
					if (null != chatManager) {
						chatManager.getPublicChatFragment().addChatMessage(
								new ChatMessage(eventType, data));
					}
					break;
				default:
					break;
				}

			}
			break;

		case 17:
			if (data != null) {
				if (messageTypes != null)
					messageTypes.showTip((String) data, LiveRoomActivity.this);
			}
			break;

		case 21:
			// Within 10 s of onCreate the random anchor list is requested right away; later,
			// LiveRoomRefreshTask is posted 5 s out instead. Example: an event 4 s after onCreate
			// sends the request; one at 12 s posts the task to run at 17 s.
			if (System.currentTimeMillis() - startTime < 10000) {
				if (bottomBar != null && webSocketClient != null) {
					webSocketClient.getRandomAnchors();
				}
			} else {
				if (handler != null) {
					handler.postDelayed(new LiveRoomRefreshTask(this),
							5000L);
				}
			}

			break;
		case 22:
			if (data != null) {
				GuessGameInfo guessGameInfo = (GuessGameInfo) data;

				if (null != chatManager) {
					roomInfo = guessGameInfo;
					if (null != chatManager.getAudienceFragment())
						chatManager.getAudienceFragment().updateAudience(guessGameInfo);
					if (guessGameInfo != null)
						chatManager.setTabCountSuffix(guessGameInfo.getTotal());
				}
			}
			break;
		case 23:
			if (data != null) {
				List userList = (List) data;
				// The list is stored only while chatManager exists, so getUserList keeps the last
				// list stored under that condition.
				if (chatManager != null && userList != null) {
					uList = userList;
					if (chatManager.getAudienceFragment() != null)
						chatManager.getAudienceFragment().updateFansChart(uList);
				}
			}
			break;
		case 19:
			if (data != null && data instanceof GuardInfo) {
				GuardInfo guardInfo = (GuardInfo) data;
			}
			break;
		case 26:
			if (data != null) {
				GiftMessage giftInfo = (GiftMessage) data;

				// Free apple replies: on result 1 a local sender with trueEvent 1 gets updated
				// data and its apple count pushed to the input's free gift counter, and the anchor
				// level is updated for any non-null sender.
				switch (giftInfo.getResult()) {
				case 1:
					if (giftInfo.getSender() != null) {
						if (UserManager.isSelf(giftInfo.getSender()
								.getId()) && trueEvent == 1) {
							AudienceUser.updateLocalUser(giftInfo.getSender());
							chatInput.setFreeGiftCount(giftInfo.getSender()
									.getAppleCount());
						}
						if (null != anchorLevelView) {
							anchorLevelView.updateLevelInfo(giftInfo
									.getReceiver());
							anchorLevelView.accumulateGift(giftInfo.getValue());
						}
					}
					if (null != chatManager) {
						chatManager.getPublicChatFragment().addChatMessage(
								new ChatMessage(eventType, data));
					}
					break;
				case 2:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "小苹果不足");
					break;
				case 4:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "哥哥你送礼太快啦...");
					break;
				case 5:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "小苹果已下架");
					break;
				default:
					if (giftInfo.getSender() != null
							&& UserManager.isSelf(giftInfo.getSender()
									.getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "送小苹果失败");
					break;
				}

			}
			break;
		case 27:
			LogUtil.debug("fly_apple", "---socket免费礼物更新---");
			if (data != null && freeGiftManager != null)
				freeGiftManager.onAppleUpdate((FreeGiftInfo) data);
			break;
		case 35:
			if (data != null) {
				CollectionInfo msgInfo = (CollectionInfo) data;
				// Collection entries without a name are dropped.
				if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getName())
						&& chatList != null)
					chatList.addMessage(msgInfo);
			}

			break;
		case 29:
			RedEnvelopeInfo rInfo = (RedEnvelopeInfo) data;

			if (rInfo != null) {
				// The end time is the remaining seconds plus one, in milliseconds, added to now;
				// with 10 seconds left that is now + 11000 ms.
				rInfo.setEndTime((rInfo.getSeconds() + 1) * 1000 + System.currentTimeMillis());
				// Stage 2 opens the red pack view, created on first use, only for this room's
				// anchor. Stages 1 and 0 are handled alike: nothing happens when seconds is 0 or
				// less, gift 702 is passed on only for this room's anchor while other gifts pass
				// for any anchor, and non-empty text also becomes a chat line.
				switch (rInfo.getStage()) {
				case 2:
					if (rInfo.getAnchor() != null
							&& rInfo.getAnchor().getId() == anchorInfo.anchorId) {
						if (redEnvelopeView == null)
							redEnvelopeView = new RedPackView(
									LiveRoomActivity.this);
						redEnvelopeView.showRedPack(rInfo.getGiftId(), rInfo.getPacketId(),
								rInfo.getUser());
					}
					break;
				case 1:
					if (null != chatManager && chatManager.getPublicChatFragment() != null) {
						if (rInfo.getSeconds() > 0) {
							if (rInfo.getGiftId() == 702) {
								if (rInfo.getAnchor() != null
										&& rInfo.getAnchor().getId() == anchorInfo.anchorId) {
									chatManager.getPublicChatFragment().handleRedPack(rInfo);
								}
							} else {
								chatManager.getPublicChatFragment().handleRedPack(rInfo);
							}
							if (rInfo.getText() != null
									&& !rInfo.getText().equals("")) {
								chatManager.getPublicChatFragment().addChatMessage(
										new ChatMessage(eventType, data));
							}

						}
					}
					break;
				case 0:
					if (null != chatManager && chatManager.getPublicChatFragment() != null) {
						if (rInfo.getSeconds() > 0) {
							if (rInfo.getGiftId() == 702) {
								if (rInfo.getAnchor() != null
										&& rInfo.getAnchor().getId() == anchorInfo.anchorId) {
									chatManager.getPublicChatFragment().handleRedPack(rInfo);
								}
							} else {
								chatManager.getPublicChatFragment().handleRedPack(rInfo);
							}
							if (rInfo.getText() != null
									&& !rInfo.getText().equals("")) {
								chatManager.getPublicChatFragment().addChatMessage(
										new ChatMessage(eventType, data));
							}
						}
					}
					break;
				default:
					break;
				}
			}
			break;
		case 30:
		case 36:

			RedEnvelopeInfo grabResult = (RedEnvelopeInfo) data;
			// Grab results count only for this room's anchor. Result 1 with a positive amount
			// shows a local grabber the amount and, with trueEvent 1, refreshes user info; any
			// positive amount adds a chat line. Results 2 and 3 are ignored, 6 hides the view and
			// toasts a local grabber of gift 702, and every other result shows the failure view.
			if (grabResult != null && grabResult.getAnchor() != null
					&& grabResult.getAnchor().getId() == anchorInfo.anchorId) {
				switch (grabResult.getResult()) {
				case 1:
					if (null != grabResult.getUser()
							&& UserManager
							.isSelf(grabResult.getUser().getId())
							&& grabResult.getAmount() > 0) {// 自己打开的小红包
						if (redEnvelopeView == null)
							redEnvelopeView = new RedPackView(
									LiveRoomActivity.this);
						redEnvelopeView.showResult(true, grabResult.getAmount()
								+ "");
						if (trueEvent == 1 && null != webSocketClient)
							webSocketClient.refreshUserInfo();
					}
					if (null != chatManager && grabResult.getAmount() > 0) {
						chatManager.getPublicChatFragment().addChatMessage(
								new ChatMessage(eventType, data));
					}
					break;
				case 2:
				case 3:
					break;
				case 6:
					if (null != grabResult.getUser()
							&& UserManager
							.isSelf(grabResult.getUser().getId())
							&& grabResult.getGiftId() == 702) {
						if (redEnvelopeView != null)
							redEnvelopeView.hide();
						ToastUtil.showToast(LiveRoomActivity.this, "小红包只有守护可以抢");
					}
					break;
				default:
					if (redEnvelopeView == null)
						redEnvelopeView = new RedPackView(
								LiveRoomActivity.this);
					redEnvelopeView.showResult(false, "");
					break;
				}

			}

			break;
		case 31:
			if (data != null) {
				GiftMessage giftInfo = (GiftMessage) data;
				// Gifts that may belong to another room: ids 701 and 702 only add a chat line,
				// others are animated with otherRoom set when the receiver is not this room's
				// anchor and are also added to chat. The local sender's data is updated only when
				// trueEvent is 1.
				if (giftInfo.getSender() != null && giftInfo.getReceiver() != null) {
					if (trueEvent == 1) {
						if (UserManager.isSelf(giftInfo.getSender()
								.getId())) {
							AudienceUser.updateLocalUser(giftInfo
									.getSender());
							if (giftBar != null)
								giftBar.updateHeader();
						}
					}
					if (giftInfo.getGiftId() == 701 || giftInfo.getGiftId() == 702) {
						if (null != chatManager) {
							chatManager.getPublicChatFragment().addChatMessage(
									new ChatMessage(eventType, data));
						}
					} else {
						GiftInfo animGift = new GiftInfo();
						animGift.userId = giftInfo.getSender() == null ? 0 : giftInfo
								.getSender().getId();
						animGift.count = giftInfo.getCount();
						animGift.giftId = giftInfo.getGiftId();
						animGift.userName = giftInfo.getSender().getNickname();
						animGift.userHeadUrl = giftInfo.getSender().getAvatarUrl();
						animGift.anchorName = giftInfo.getReceiver().getNickname();
						animGift.targetHeadUrl = giftInfo.getReceiver().getAvatarUrl();
						animGift.combo = giftInfo.getCombo();
						if (giftInfo.getReceiver().getId() == anchorInfo.anchorId) {
							animGift.otherRoom = false;
						} else {
							animGift.otherRoom = true;
						}
						if (null != chatList)
							chatList.addGift(animGift);

						if (null != chatManager) {
							chatManager.getPublicChatFragment().addChatMessage(
									new ChatMessage(eventType, data));
						}
					}
				}

			}

			break;
		case 32:
			GuildTitleInfo notice = (GuildTitleInfo) data;
			if (notice != null && chatManager != null
					&& null != chatManager.getAudienceFragment()) {
				chatManager.getAudienceFragment().updateGroups(notice);
			}
			break;

		case 33:
			AudienceUser ui = (AudienceUser) data;
			// Only the local user's own record with trueEvent 1 updates local data and the gift
			// header.
			if (ui != null && UserManager.isSelf(ui.getId())) {
				if (trueEvent == 1) {
					AudienceUser.updateLocalUser(ui);
					if (giftBar != null) {
						giftBar.updateHeader();
					}
				}
			}
			break;
		case 34:// 发集结令
			FamilyInfo familyInfo = (FamilyInfo) data;
			if (familyInfo != null) {
				// Rally order reply: on result 1 the chat line and collection banner appear only
				// for a local user whose family role is 1 and whose family id string equals the
				// reply's id turned into a string; a local sender gets updated data and a toast.
				// Result 3 reports low balance to the sender and any other result a generic
				// failure.
				switch (familyInfo.getResult()) {
				case 1: // 发送成功
					UserFamily own = UserManager
							.getInstance().getUser().getFamilyInfo();
					if (own != null
							&& own.getRole() == 1
							&& own.getFamilyId().equals(
									familyInfo.getFamilyId() + "")) {
						if (chatManager != null
								&& chatManager.getPublicChatFragment() != null) {
							chatManager.getPublicChatFragment().addChatMessage(
									new ChatMessage(eventType, data));
							chatManager.getPublicChatFragment().showCollection(familyInfo.getMessage(),
									familyInfo.getAnchor().getId());
						}
					}

					if (familyInfo.getSender() != null
							&& UserManager.isSelf(familyInfo
									.getSender().getId())) {
						AudienceUser.updateLocalUser(familyInfo
								.getSender());
						if (giftBar != null) {
							giftBar.updateHeader();
						}
						ToastUtil.showToast(LiveRoomActivity.this, "集结令发送成功");
					}
					break;
				case 3:
					if (familyInfo.getSender() != null
							&& UserManager.isSelf(familyInfo
									.getSender().getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "余额不足，集结令发布失败");
					break;
				default:
					if (familyInfo.getSender() != null
							&& UserManager.isSelf(familyInfo
									.getSender().getId()))
						ToastUtil.showToast(LiveRoomActivity.this, "集结令发布失败");
					break;
				}

			}
			break;
		case 37:
			EggResult backResponse = (EggResult) data;
			// Egg result, used without a null check. On result 1 the local user's gift is looked
			// up by id in GiftManager's map, which may yield null, and passed with the count to
			// eggHelper when it exists; a positive count is also written to the backpack. Results
			// 2 to 5 toast the local user and reset eggHelper with null and 0.
			switch (backResponse.getResult()) {
			case 1:
				if (backResponse.getUser() != null
						&& UserManager.isSelf(backResponse
								.getUser().getId())) {
					int giftId = backResponse.getGiftId();
					GiftBean eggInfo = GiftManager
					.getInstance().getGiftMap()
					.get(giftId);
					if (eggHelper != null)
						eggHelper.updateEgg(eggInfo, backResponse.getCount());
					AudienceUser.updateLocalUser(backResponse
							.getUser());
					int count = backResponse.getCount();
					if (count > 0) {
						UserManager.getInstance().getUser()
						.updateBackpackCount(giftId, count);
						if (giftBar != null)
							giftBar.refreshBackpackTips();
					}
				}
				break;
			case 2:
				if (backResponse.getUser() != null
						&& UserManager.isSelf(backResponse
								.getUser().getId())) {
					ToastUtil.showToast(LiveRoomActivity.this, "余额不足");
					if (eggHelper != null)
						eggHelper.updateEgg(null, 0);
				}
				break;
			case 3:
				if (backResponse.getUser() != null
						&& UserManager.isSelf(backResponse
								.getUser().getId())) {
					ToastUtil.showToast(LiveRoomActivity.this, "砸蛋失败");
					if (eggHelper != null)
						eggHelper.updateEgg(null, 0);
				}
				break;
			case 4:
				if (backResponse.getUser() != null
						&& UserManager.isSelf(backResponse
								.getUser().getId())) {
					ToastUtil.showToast(LiveRoomActivity.this, "上一次操作未完成");
					if (eggHelper != null)
						eggHelper.updateEgg(null, 0);
				}
				break;
			case 5:
				if (backResponse.getUser() != null
						&& UserManager.isSelf(backResponse
								.getUser().getId())) {
					ToastUtil.showToast(LiveRoomActivity.this, "非法操作");
					if (eggHelper != null)
						eggHelper.updateEgg(null, 0);
				}
				break;
			default:
				break;
			}
			break;
		case 38:
			EggSwitchInfo firstEnterInfo = (EggSwitchInfo) data;
			// Only a shown switch with a positive delay schedules FirstEnterTask, after delay
			// times 1000 ms; a delay of 3 runs it after 3000 ms, and a delay of 0 schedules
			// nothing.
			if (firstEnterInfo != null && firstEnterInfo.isShow()) {
				if (firstEnterInfo.getDelay() > 0) {
					if (handler != null)
						handler.postDelayed(new FirstEnterTask(this),
								firstEnterInfo.getDelay() * 1000);
				}
			}
			break;
		case 40:
			JsonObject json = (JsonObject) data;
			if (json != null) {
				// The reply's backpack array is handed to the local user's updateBackpack before
				// the gift bar tips are refreshed.
				UserManager.getInstance().getUser()
				.updateBackpack(json.optJsonArray("backpack"));
				if (null != giftBar)
					giftBar.refreshBackpackTips();
			}
			break;
		case 41:
			if (data instanceof List) {
				List onlines = (List) data;
				if (onlines != null && onlines.size() > 0
						&& bottomBar != null)
					bottomBar.showOffLine(onlines);
			}
			break;

		case 42:
			HeadlineInfo headlineInfo = (HeadlineInfo) data;
			if (headlineInfo != null && null != anchorLevelView) {
				anchorLevelView.showFreeGift(headlineInfo);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoginChanged(boolean loginState, String account) {
		if (loginState && giftBar != null) {
			giftBar.updateHeader();
		}
	}

	@Override
	public void onPayResult(boolean payResult, String payTracker, PayInfo payInfo) {
		// A successful payment hides the guess helper, schedules DailyPopupTask after 2 s and
		// clears the box fragment; a failed one changes nothing.
		if (payResult) {
			if (getGuessHelper() != null) {
				getGuessHelper().setVisible(false);
			}
			showGameAfterDelay();
			if (chatManager != null && chatManager.getBoxFragment() != null) {
				chatManager.getBoxFragment().clear();
			}
		}
	}

	/**
	 * 清除上一个房间数据
	 */
	private void initApp() {
		// The guard flag is reset first so it does not carry over from the previous room. The
		// previous room's finish sets LokApp's room to null, so this activity registers itself
		// only after that call returns; room data is then cleared. If LokApp has no instance, only
		// a log line is written.
		UserManager.getInstance().getUser().setGuard(false);
		if (LokApp.getInstance() != null) {
			if (LokApp.getInstance().getLiveRoom() != null) {
				LokApp.getInstance().getLiveRoom().finish();
				LokApp.getInstance().setLiveRoom(null);
			}
			LokApp.getInstance().setLiveRoom(this);
			UserManager.getInstance().clearRoomData();
			LogUtil.verbose("ffff", "LokApp.app() != null.......");
		} else {
			LogUtil.verbose("ffff", "LokApp.app() is null.......");
		}
	}

	/**
	 * Returns true only when the anchor_msg extra is non-empty and parses into AnchorInfo; a
	 * successful parse also starts the async head image load that fills anchorIcon. Missing extras
	 * show a toast, while an empty or unparsable message fails with only a log.
	 * openFromNotification is read before the message is checked.
	 */
	private boolean parseAnchorMsg() {
		boolean parseSuccess = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			openFromNotification = bundle.getBoolean("open_from_notification",
					false);
			String anchorMsg = bundle.getString("anchor_msg");
			LogUtil.info("ffff", "anchorInfo -- >" + anchorMsg);
			if (anchorMsg != null && !anchorMsg.equals("")) {
				try {
					anchorInfo = new AnchorInfo(
							new JsonObject(anchorMsg));
					ImageLoader.loadAsync(anchorInfo.headUrl,
							new RoomBitmapCallback(this));
					parseSuccess = true;
				} catch (JsonParseException e) {
					LogUtil.verbose("Exception", "liveroom -- initAnchorMsg exception-->"
							+ e.getMessage());

					e.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast(LiveRoomActivity.this, "该主播未在直播");
		}
		return parseSuccess;
	}

	/**
	 * Resets connection and panel state, registers the home-key watcher and call monitor, and
	 * builds the controllers, each given this activity. Two tasks are queued:
	 * LiveRoomInvisibleTask after 1.5 s and PeriodicRefreshTask after 30 s. The gift bar reports
	 * counts to chatManager, the login prompt starts hidden, the network receiver is registered,
	 * and showGuide runs last.
	 */
	private void initViews() {

		progressBar = (ProgressBar) findViewById(R.id.pgs_loading);
		connectState = 0;
		seatManager = new SeatManager();
		isHomeClick = false;
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setListener(this);
		homeKeyWatcher.register();
		messageTypes = new ChatMessageTypes();
		animState = LiveAnimState.LAE_INIT;
		stateManager = new MuteStateHolder();
		bottomBar = new LivePlayerPanel(this);
		giftBar = new GiftPanelController(this);
		chatManager = new LiveChatController(this);
		chatInput = new ChatInputController(this);
		seatView = new SeatPanel(this);
		callStateMonitor = new CallStateMonitor(this);
		callStateMonitor.register();
		anchorLevelView = new AnchorLevelView(this);
		chatList = new ChatList(this);
		freeGiftManager = new FreeGiftManager(this);
		findViewById(R.id.v_top_touch).setOnTouchListener(
				new LiveRoomTouchListener(this));
		loginDialog = new LoginPromptDialog(this, this);

		handler.postDelayed(new LiveRoomInvisibleTask(this), 1500L);
		handler.postDelayed(new PeriodicRefreshTask(this), 30000L);

		if (giftBar != null) {
			giftBar.setCountListener(chatManager);
			loginDialog.getView().setVisibility(View.GONE);
		}
		NetReceiver.register(this);

		showGuide();
	}

	/**
	 * Creates a client only when none exists, from the configured host and port plus the user's
	 * token, uid and the anchor id as strings, with this activity as listener for its events; an
	 * existing client is kept whatever its state.
	 */
	private void connectSocket() {
		if (webSocketClient == null) {
			webSocketClient = new LiveWebSocket(AppConfig.socketHost(), AppConfig.socketPort(),
					UserManager.getInstance().getUser().getToken(),
					UserManager.getInstance().getUser().getUid() + "",
					anchorInfo.anchorId + "");
			webSocketClient.setListener(this);
		}
	}

	/**
	 * reconnect socket connection
	 */
	final void reconnectSocket() {
		// Rebuilds only from state 2: the old client is closed and dropped, state becomes 3 and
		// connectSocket makes a fresh one. In any other state, or with no client, it only logs, so
		// a rebuild already under way is not repeated.
		if (null != webSocketClient && connectState == 2) {
			webSocketClient.close();
			webSocketClient = null;
			connectState = 3;// 正在尝试连接
			connectSocket();
			LogUtil.verbose("ffff", "reConnetWebSocket......");
		} else
			LogUtil.verbose("ffff", "reConnetWebSocket....正在连接..");
	}

	/**
	 * 
	 * @param anchorId
	 * @return 是否是当前房间的主播
	 */
	public boolean isCurrentRoom(int anchorId) {
		// An id of 0 or below never matches, and neither does any id before the anchor has been
		// parsed.
		return anchorInfo != null && anchorId > 0
				&& anchorInfo.anchorId == anchorId;
	}

	/**
	 * Some entries carry an action string instead of a real user: charge opens recharge for a
	 * logged-in user and the login screen otherwise, login opens the login screen, share does
	 * nothing, car shows the car detail after a login check, and jump-to-room shows LiveActions'
	 * tip dialog with the id and name. When logged out, the charge path both queues LoginEventTask
	 * from checkLogin and starts LoginActivity. Ordinary entries open TalkingMenuDialog unless
	 * they are the local user.
	 */
	public void showUserMenu(AudienceUser userInfo) {
		if (userInfo == null)
			return;
		String ac = userInfo.getAction();
		if (ac != null) {
			if (ac.equals("95xiu_charge")) {
				if (checkLogin()) {
					goRecharge();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("anchor_msg", anchorInfo.anchorMsg);
					ToastUtil.startActivity(LiveRoomActivity.this, LoginActivity.class,
							bundle);
				}
				return;
			} else if (ac.equals("95xiu_login")) {
				Bundle bundle = new Bundle();
				bundle.putString("anchor_msg", anchorInfo.anchorMsg);
				ToastUtil.startActivity(LiveRoomActivity.this, LoginActivity.class,
						bundle);
				return;
			} else if (ac.equals("95xiu_share")) {
				return;
			} else if (ac.equals("95xiu_car")) {
				if (checkLogin())
					showGiftDetail(userInfo.getCarId());
				return;
			} else if (ac.equals("95xiu_jum_to_room")) {
				LiveActions.showTipDialog(this, userInfo.getId(),
						userInfo.getNickname());
				return;
			}
		}
		if (UserManager.isSelf(userInfo.getId())) {
			ToastUtil.showToast(LiveRoomActivity.this, "不能对自己操作");
		} else {
			new TalkingMenuDialog(LiveRoomActivity.this,
					LiveRoomActivity.this, R.style.task_dialog,
					userInfo, userInfo).show();
		}
	}

	private void showGameAfterDelay() {
		if (handler != null) {
			handler.postDelayed(new DailyPopupTask(this), 2000L);
		}
	}

	/**
	 * Every menu id first rejects the local user with a toast. Ids 1 and 2 switch to tab 0 and
	 * open text input aimed at the user, privately for 1 and publicly for 2; 3 and 4 send a kick
	 * or mute only after canKickUser or canMuteUser allow it; 6 reports, 0 opens the profile, and
	 * 5 adds the user as a gift receiver and opens the gift panel. Unknown ids do nothing.
	 */
	public void onUserMenuAction(int menuId, AudienceUser userInfo) {
		if (userInfo == null)
			return;

		switch (menuId) {
		case 2:
			if (handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
				break;
			}
			chatManager.getTabsFragment().selectTab(0);
			chatInput.setPrivateChat(false);
			chatInput.setTargetUser(userInfo);
			updateAnimState(LiveAnimState.LAE_INPUT_TEXT_V2);
			break;
		case 1:
			if (handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
				break;
			}
			chatManager.getTabsFragment().selectTab(0);
			chatInput.setPrivateChat(true);
			chatInput.setTargetUser(userInfo);
			updateAnimState(LiveAnimState.LAE_INPUT_TEXT_V2);
			break;
		case 3:
			if (handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
				break;
			}
			if (!canKickUser(userInfo)) {
				break;
			}
			chatInput.setPrivateChat(true);
			webSocketClient.kickUser(String.valueOf(userInfo
					.getId()));
			break;
		case 4:
			if (handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
				break;
			}
			if (!canMuteUser(userInfo)) {
				break;
			}
			chatInput.setPrivateChat(true);
			webSocketClient.muteUser(String.valueOf(userInfo
					.getId()));
			break;
		case 6:
			if (handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
				break;
			}
			LiveActions.reportUser(this, userInfo);
			break;
		case 0:
			if (handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
				break;
			}
			LiveActions.openUserProfile(this, userInfo.getId());
			break;
		case 5:
			if (handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
				break;
			}
			if (giftBar != null) {
				giftBar.addRecentReceiver(userInfo);
				updateAnimState(LiveAnimState.LAE_GIFT);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Calls within 300 ms of the last accepted one are dropped and return true. An accepted call
	 * hides the progress bar and restarts the 300 ms window even if the state is unchanged; it
	 * returns false only when the state actually changed. Example: LAE_GIFT at 0 ms is applied and
	 * returns false, LAE_NULL at 200 ms is dropped, LAE_NULL at 350 ms is applied.
	 */
	public boolean updateAnimState(LiveAnimState to) {
		if (System.currentTimeMillis() - lastClickTime >= 300L) {
			lastClickTime = System.currentTimeMillis();
			boolean rst = true;
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			if (animState != to) {
				animState = to;
				LogUtil.info("aaaa", "mLiveAnimEnum: " + animState);
				if (null != bottomBar)
					bottomBar.closePopWindow();
				// Each handled state sets all four widgets so nothing from the previous state
				// stays visible: only LAE_ANCHOR_INFO shows the seats, only LAE_GIFT the gift bar,
				// only LAE_LOGIN the login prompt, and the text and expression states hand the
				// state itself to chatInput. Other states, such as LAE_INIT, only close the popup.
				switch (animState) {
				case LAE_ANCHOR_INFO:
					if (null != seatView)
						seatView.applyAnimState(AE_VISIABLE);
					if (null != giftBar)
						giftBar.setViewState(AE_IN_VISIABLE);
					if (null != chatInput)
						chatInput.setAnimState(LiveAnimState.LAE_NULL);

					if (loginDialog != null)
						loginDialog.setAnimVisibility(AE_IN_VISIABLE);
					break;
				case LAE_NULL:
					if (null != seatView)
						seatView.applyAnimState(AE_IN_VISIABLE);
					if (null != giftBar)
						giftBar.setViewState(AE_IN_VISIABLE);
					if (null != chatInput)
						chatInput.setAnimState(LiveAnimState.LAE_NULL);
					if (loginDialog != null)
						loginDialog.setAnimVisibility(AE_IN_VISIABLE);
					break;
				case LAE_TALK_OTHERS:
				case LAE_EXPRESSION:
				case LAE_INPUT_TEXT_V2:

				case LAE_INPUT_TEXT:
					if (null != seatView)
						seatView.applyAnimState(AE_IN_VISIABLE);
					if (null != giftBar)
						giftBar.setViewState(AE_IN_VISIABLE);
					if (loginDialog != null)
						loginDialog.setAnimVisibility(AE_IN_VISIABLE);
					if (null != chatInput)
						chatInput.setAnimState(to);
					break;
				case LAE_GIFT:
					if (null != giftBar)
						giftBar.setViewState(AE_VISIABLE);
					if (null != seatView)
						seatView.applyAnimState(AE_IN_VISIABLE);
					if (null != chatInput)
						chatInput.setAnimState(LiveAnimState.LAE_NULL);
					if (loginDialog != null)
						loginDialog.setAnimVisibility(AE_IN_VISIABLE);
					break;
				case LAE_LOGIN:
					if (null != seatView)
						seatView.applyAnimState(AE_IN_VISIABLE);
					if (null != giftBar)
						giftBar.setViewState(AE_IN_VISIABLE);
					if (null != chatInput)
						chatInput.setAnimState(LiveAnimState.LAE_NULL);
					if (loginDialog != null)
						loginDialog.setAnimVisibility(AE_VISIABLE);
					break;
				default:

					break;
				}
				rst = false;
			}

			return rst;
		} else {
			return true;
		}

	}

	/**
	 * Returns true for the local user's id, with a toast unless the message is null; callers stop
	 * on true.
	 */
	public boolean handleSelfTarget(int targetUserId, String errorString) {
		if (UserManager.isSelf(targetUserId)) {
			if (errorString != null)
				ToastUtil.showToast(this, errorString);
			return true;
		} else {
			return false;
		}
	}

	// 返回值: 0-不可送, 1-用秀币送, 2-用背包礼物送
	public int checkGiftCost(boolean isBackpack, int giftId, int currentCount) {
		// A logged-out user gets 0 with the login prompt queued by checkLogin, and an unknown gift
		// id gets 0 silently. From the backpack, a missing item gives 0 silently and too few items
		// give 0 with the remaining count shown. With coins the cost is count times price: 100
		// coins, price 30 and count 3 leave 10, so 1 is returned; count 4 leaves -20, so a toast
		// shows and recharge opens.
		int retCode = 0;
		if (checkLogin()) {
			GiftBean giftInfo = GiftManager.getInstance().getGift(
					giftId);
			if (null != giftInfo) {
				if (isBackpack) {
					GiftManager.BackpackItem bagGift = UserManager.getInstance().getUser().getBackpackItem(giftId);
					if (null != bagGift) {
						if (bagGift.getCount() >= currentCount) {
							retCode = 2;

						} else
							ToastUtil.showToast(LiveRoomActivity.this, "哥哥背包礼物数量不足,剩余"
									+ bagGift.getCount());
					}
				} else {
					long tempCash = UserManager.getInstance().getUser().getCoins()
							- currentCount * giftInfo.getPrice();
					if (tempCash < 0) { // 秀币余额不足
						ToastUtil.showToast(LiveRoomActivity.this, "秀币不足，请充值");// 提示并跳转至充值界面
						goRecharge();
					} else
						retCode = 1;
				}
			}
		}
		return retCode;
	}

	/**
	 * Returns true only for a logged-in user who does not already hold the seat and can cover its
	 * price; a seat with no user is checked as id 0. Example: 50 coins against a price of 80
	 * leaves -30, which shows a toast, opens recharge and returns false.
	 */
	public boolean checkSeatCost(SeatUser seatInfo) {
		boolean retCode = false;
		if (checkLogin()) {
			if (UserManager.isSelf(seatInfo.getUser() == null ? 0
					: seatInfo.getUser().getId()))
				ToastUtil.showToast(LiveRoomActivity.this, "您已抢到该座位");
			else {
				long tempCash = UserManager.getInstance().getUser().getCoins()
						- seatInfo.getPrice();
				if (tempCash < 0) { // 秀币余额不足
					ToastUtil.showToast(LiveRoomActivity.this, "秀币不足，请充值");// 跳转至充值界面
					goRecharge();
				} else
					retCode = true;
			}
		}
		return retCode;
	}

	/**
	 * @param muteInfo
	 * @return 是否可以踢出该用户
	 */
	public boolean canKickUser(AudienceUser muteInfo) {
		// A null target or logged-out user gets false, and the anchor can never be kicked. Caller
		// roles other than 0, 1 and 4 are allowed outright. Roles 0, 1 and 4 need VIP type 2 or
		// more and level 9 or more unless SVIP, and cannot kick guards or target roles 2 and 3. A
		// target of role 0, 1 or 4 without VIP can be kicked; a VIP target only by an SVIP or
		// VIP-type-2 caller of higher level. Example: a VIP-type-2 caller at level 10 against a
		// VIP target at level 12 gets false with a toast.
		boolean ret = false;
		if (muteInfo != null && checkLogin()) {
			if (isCurrentRoom(muteInfo.getId())) {
				showToastByFlag(1, "", "不能踢出主播");
			} else {
				switch (UserManager.getInstance().getUser().getRole()) {
				case 0:
				case 1:
				case 4:
					if (UserManager.getInstance().getUser().getVipType() < 2
							&& !UserManager.getInstance().getUser().isSvip()) {
						showToastByFlag(1, "",
								"准爵及以上级别的SVIP才有踢人权限");
						return ret;
					}
					if (UserManager.getInstance().getUser().getLevel() < 9
							&& !UserManager.getInstance().getUser().isSvip()) {
						showToastByFlag(1, "",
								"准爵及以上级别的SVIP才有踢人权限");
						return ret;
					}
					if (muteInfo.isGuard()) {// 是否守护
						showToastByFlag(1, "", "不能踢出守护");
						return ret;
					}
					switch (muteInfo.getRole()) {
					case 0:
					case 1:
					case 4:
						if (muteInfo.getVipType() < 1) {
							return true;
						}
						if (UserManager.getInstance().getUser()
								.isSvip()) {// 是否超级VIP
							if (UserManager.getInstance()
									.getUser()
									.getLevel() > muteInfo
									.getLevel()) {
								return true;
							}
							showToastByFlag(
									1,
									"",
									"只能踢出比你等级低的SVIP/VIP用户");
							return ret;
						}
						if (UserManager.getInstance().getUser()
								.getVipType() == 2) {// 是普通VIP
							if (UserManager.getInstance()
									.getUser()
									.getLevel() > muteInfo
									.getLevel()) {
								return true;
							}
							showToastByFlag(
									1,
									"",
									"只能踢出比你等级低的SVIP/VIP用户");
						}
						return ret;
					case 2:
						showToastByFlag(1, "", "不能踢出巡管");
						return ret;
					case 3:
						showToastByFlag(1, "", "不能踢出销售");
						return ret;
					default:
						break;
					}
					break;

				case 2:
					return true;
				case 3:
					return true;
				default:
					break;
				}
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * @param muteInfo
	 * @return 是否可以禁言该用户
	 */
	public boolean canMuteUser(AudienceUser muteInfo) {
		// Same rules as canKickUser except the level threshold is 4 instead of 9; showToastByFlag
		// is called with flag 0 and the message in the first string slot, where canKickUser uses
		// flag 1 and the second slot.
		boolean ret = false;
		if (muteInfo != null && checkLogin()) {
			if (isCurrentRoom(muteInfo.getId())) {
				showToastByFlag(0, "不能禁言主播", "");
			} else {
				switch (UserManager.getInstance().getUser().getRole()) {
				case 0:
				case 1:
				case 4:
					if (UserManager.getInstance().getUser().getVipType() < 2
							&& !UserManager.getInstance().getUser().isSvip()) {
						showToastByFlag(0, "侍从及以上级别的SVIP才有禁言权限", "");
						return ret;
					}
					if (UserManager.getInstance().getUser().getLevel() < 4
							&& !UserManager.getInstance().getUser().isSvip()) {
						showToastByFlag(0, "侍从及以上级别的SVIP才有禁言权限", "");
						return ret;
					}
					if (muteInfo.isGuard()) {// 是否守护
						showToastByFlag(0, "不能禁言守护", "");
						return ret;
					}
					switch (muteInfo.getRole()) {
					case 0:
					case 1:
					case 4:
						if (muteInfo.getVipType() < 1) {
							return true;
						}
						if (UserManager.getInstance().getUser()
								.isSvip()) {// 是否超级VIP
							if (UserManager.getInstance()
									.getUser()
									.getLevel() > muteInfo
									.getLevel()) {
								return true;
							}
							showToastByFlag(
									0,
									"只能禁言比你等级低的SVIP/VIP用户",
									"");
							return ret;
						}
						if (UserManager.getInstance().getUser()
								.getVipType() == 2) {// 是普通VIP
							if (UserManager.getInstance()
									.getUser()
									.getLevel() > muteInfo
									.getLevel()) {
								return true;
							}
							showToastByFlag(
									0,
									"只能禁言比你等级低的SVIP/VIP用户",
									"");
						}
						return ret;
					case 2:
						showToastByFlag(0, "不能禁言巡管", "");
						return ret;
					case 3:
						showToastByFlag(0, "不能禁言销售", "");
						return ret;
					default:
						break;
					}
					break;

				case 2:
					return true;
				case 3:
					return true;
				default:
					break;
				}
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Flag 0 shows the first string, any other flag the second; callers leave the unused one
	 * empty.
	 */
	private void showToastByFlag(int flag, String VipStr, String normalStr) {
		if (flag == 0) {
			ToastUtil.showToast(LiveRoomActivity.this, VipStr);
		} else {
			ToastUtil.showToast(LiveRoomActivity.this, normalStr);
		}
	}

	/**
	 * 
	 * @return true if the user account has login
	 */
	public boolean checkLogin() {
		// A logged-out user gets false at once, and LoginEventTask is posted 300 ms later if the
		// handler still exists.
		if (!UserManager.getInstance().isLogin()) {
			if (null != handler) {
				handler.postDelayed(new LoginEventTask(this), 300L);
			}
			return false;
		}
		return true;
	}

	public void goRecharge() {
		RechargeHelper.startRecharge(LiveRoomActivity.this, LiveRoomActivity.this);
	}

	/**
	 * A vip type of 2 gets the plain text and a "确定" button; any other value offers VIP with
	 * "开通".
	 */
	public void showKickDialog(String nickName, int vipType) {
		// With no operator name the generic sentence is used; otherwise the name is inserted in
		// the normal user colour. Cancelling the dialog goes to KickDialogCancelListener.
		NormalDialog infoDialog = new LiveRoomKickDialog(
				LiveRoomActivity.this, LiveRoomActivity.this,
				R.style.DialogTheme, vipType);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (nickName != null) {
			builder.append("您被");
			builder.append(SpanUtils.coloredText(LiveRoomActivity.this,
					nickName, R.color.live_chat_normal_user_color));
			if (vipType != 2) {
				builder.append("踢出房间,开通尊贵VIP拥有踢人/防踢权限");
			} else {
				builder.append("踢出房间");
			}
		} else {
			if (vipType != 2) {
				builder.append("您已被踢出此房间,开通尊贵VIP拥有踢人/防踢权限");
			} else {
				builder.append("您已被踢出此房间，去别的房间看看吧");
			}
		}
		infoDialog.getTitleText().setText("温馨提醒");
		infoDialog.getExplainText().setText(builder,
				TextView.BufferType.SPANNABLE);
		if (vipType != 2) {
			infoDialog.getOkButton().setText("开通");
		} else {
			infoDialog.getOkButton().setText("确定");
		}
		infoDialog.setOnCancelListener(new KickDialogCancelListener(this));
		infoDialog.setCancelable(true);
		infoDialog.show();
	}

	/**
	 * Any earlier VIP dialog is dismissed first so only one is held. The VIP config string is
	 * split on ';' and needs at least four parts: parts 2 and 3, split on ',', fill the two option
	 * lists, and the whole array goes to the click listener; fewer parts throw
	 * ArrayIndexOutOfBoundsException. closeAction is passed to the dialog and to both listeners.
	 */
	public void showVipDialog(int closeAction) {
		if (vipDialog != null) {
			vipDialog.dismiss();
			vipDialog = null;
		}
		String[] vipInfo = UserManager.getInstance().getVipConfig().split(";");
		vipDialog = new LiveRoomOptionsDialog(this, this,
				"开通尊贵VIP", vipInfo[2].split(","),
				vipInfo[3].split(","), new SvipItemClickListener(this,
						vipInfo, closeAction), closeAction);
		vipDialog.setOnCancelListener(new LiveRoomCancelListener(this, closeAction));
		vipDialog.show();
	}

	/**
	 * which==0-->退出直播间；which==1-->直接关闭;其他--继续观看
	 * 
	 * @param which
	 */
	void applyServiceSetting(Dialog dialog, int which) {
		// Values 1, 2 and any other value behave the same, dismissing a non-null dialog; only 0
		// leaves the room.
		switch (which) {
		case 0:// 退出直播间
			backToWelcome();
			break;
		case 1:// 直接关闭
			if (dialog != null)
				dialog.dismiss();
			break;
		case 2:// 继续观看
		default:
			if (dialog != null)
				dialog.dismiss();
			break;
		}
	}

	/**
	 * The guide shows once: the flag is cleared before the overlay is added, so even a failed
	 * addView, whose exception is swallowed, is not retried next time. The overlay is a
	 * full-screen transparent window view whose touches go to OverlayDismissListener. Without the
	 * guide, showGameViewIfNeeded runs at once.
	 */
	private void showGuide() {
		LogUtil.debug("test_guide", "-----直播间是否显示新手引导"
				+ UserManager.getInstance().isShowGuide());
		if (UserManager.getInstance().isShowGuide()) {
			UserManager.getInstance().setShowGuide(false);
			final WindowManager windowManager = getWindowManager();
			final View view = LayoutInflater.from(this).inflate(
					R.layout.living_room_guide, null);
			WindowManager.LayoutParams para = new WindowManager.LayoutParams();
			para.width = WindowManager.LayoutParams.MATCH_PARENT;
			para.format = PixelFormat.TRANSPARENT;
			para.height = WindowManager.LayoutParams.MATCH_PARENT;
			try {
				windowManager.addView(view, para);
			} catch (Exception e) {
			}
			view.setOnTouchListener(new OverlayDismissListener(this,
					windowManager, view));
		} else {
			showGameViewIfNeeded();
		}

	}

	private void showGiftDetail(int carId) {
		GiftDetailDialog detailDialog = new GiftDetailDialog(this);
		detailDialog.setCarId(carId);
		detailDialog.show();
	}

	/**
	 * Only a logged-in user with register type 6 gets a new GuessGameHelper made visible and
	 * DailyPopupTask scheduled 2 s later; anyone else gets nothing.
	 */
	final void showGameViewIfNeeded() {
		LogUtil.debug("aaaa", "注册类型------>"
				+ UserManager.getInstance().getUser().getRegisterType());
		if (UserManager.getInstance().isLogin()) {
			if (UserManager.getInstance().getUser().getRegisterType() == 6) {
				guessHelper = new GuessGameHelper();
				guessHelper.setVisible(true);
				showGameAfterDelay();
			}
		}
	}
}
