/*
 * Runs a guess-game room screen. The room identity is fixed at creation, and a set of controllers
 * is built around an embedded game page: chat messages, text input, gift panel and free gifts,
 * plus home-key and phone-call watchers. numbered events arrive in onEvent and are dispatched on
 * their code. Each one updates the local user record through UserManager, the chat lists, the
 * panels and the web page. Several pieces of state are shared across calls: animState decides
 * which bottom panel is shown, muteState records kick and mute, and connectState gates reconnects.
 * finish releases the parts in order and nulls most fields, so any callback that arrives later
 * sees null and skips its work.
 */
package com.cydero.m95xiu;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.util.Log;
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
import com.cydero.m95xiu.model.ScoreResponse;
import com.cydero.m95xiu.bean.FreeGiftInfo;
import com.cydero.m95xiu.bean.GuessGameResult;
import com.cydero.m95xiu.model.AnchorInfo;
import com.cydero.m95xiu.listener.CoinListener;
import com.cydero.m95xiu.callback.RoomEventListener;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.live.FreeGiftManager;
import com.cydero.m95xiu.live.GiftPanelController;
import com.cydero.m95xiu.live.HomeKeyWatcher;
import com.cydero.m95xiu.live.ChatInputController;
import com.cydero.m95xiu.live.MessageManager;
import com.cydero.m95xiu.live.chat2.AudienceFragment;
import com.cydero.m95xiu.live.CallStateMonitor;
import com.cydero.m95xiu.live.ggwebview.LiveGGWebView;
import com.cydero.m95xiu.live.helper.GuessGameHelper;
import com.cydero.m95xiu.live.helper.RechargeHelper;
import com.cydero.m95xiu.live.util.SpanUtils;
import com.cydero.m95xiu.live.helper.anim.AnimState;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.live.model.GuardInfo;
import com.cydero.m95xiu.live.model.BroadcastMessage;
import com.cydero.m95xiu.live.model.GiftMessage;
import com.cydero.m95xiu.live.model.GuessGameInfo;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.model.ChatMessageTypes;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.model.PrivateMessage;
import com.cydero.m95xiu.live.model.MuteStateHolder;
import com.cydero.m95xiu.live.model.ChatMessage;
import com.cydero.m95xiu.live.model.GuessResponse;
import com.cydero.m95xiu.live.pomelo.GameSocketClient;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.login.LoginActivity;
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

/**
 * The activity passes itself to each controller it builds as that controller's Room, and it also
 * acts as the listener for payment, exchange, coin, room-event, home-key, socket and call
 * callbacks.
 */
public class LiveGGActivity extends FragmentActivity implements PayEventListener, LiveGGExchargeActivity.ExchangeListener, CoinListener,
        RoomEventListener, HomeKeyWatcher.HomeKeyListener, LiveWebSocket.LiveWebSocketListener, CallStateMonitor.CallListener,
        ChatInputController.Room, GiftPanelController.Room, FreeGiftManager.Room, AudienceFragment.Room {

    /**
     * Reset to false in initViews and on every resume. In this class it is only read by the
     * lifecycle log lines.
     */
    private boolean isHomeClick;
    /**
     * Bridge to the embedded game page; every send to it is guarded by a null check because finish
     * clears it.
     */
    private LiveGGWebView webView;
    /**
     * Label reported to the analytics page start/end calls and pageName events in onResume and
     * onPause.
     */
    private String pageName = "直播间";
    /**
     * Time of the press that opened the current two-second exit window in onBackPressed; zero
     * until the first press.
     */
    private long lastBackPressTime = 0;
    /**
     * True until the first event 13 arrives; it decides whether that event's game info is kept in
     * guessGameInfo.
     */
    private boolean firstGameInfo = true;
    /**
     * Created with the activity so initViews can post to it right away; finish removes all its
     * callbacks and nulls it, which is why later post sites check for null.
     */
    Handler handler = new LiveGGHandler(this);
    /**
     * 点击动画时间
     */
    private long lastAnimTime;
    /**
     * 信息管理类
     */
    private MessageManager messageManager;
    /**
     * 礼物管理类
     */
    GiftPanelController giftPanel;
    /**
     * Stopped in finish but left non-null, so its null checks in onEvent still pass after
     * teardown.
     */
    private FreeGiftManager freeGiftManager;
    /**
     * Shared with the user menu and event handlers, which set the private/public chat target and
     * the free-gift count on it.
     */
    ChatInputController inputPanel;
    /**
     * Registered in initViews and unregistered in finish; it calls back into handlePhoneCall.
     */
    private CallStateMonitor callStateMonitor;
    /**
     * Last list received with event 23, returned as-is by getUserList; null until that event
     * arrives.
     */
    private List dataList;
    /**
     * Holds the info from the first event 13 or from any event 22; a later event 13 resets it to
     * null.
     */
    private GuessGameInfo guessGameInfo;
    private HomeKeyWatcher homeKeyWatcher;
    /**
     * Fixed room identity built in onCreate; its roomId feeds the socket connection, isCurrentRoom
     * and the notification's request code.
     */
    private AnchorInfo userInfo;
    /**
     * At most one VIP dialog is kept; showVipDialog dismisses and replaces any earlier one.
     */
    VipDialog vipDialog;
    /**
     * Loading spinner from the layout, hidden the first time updateAnimState accepts a change.
     */
    ProgressBar progressBar;
    /**
     * May be null before any event 13 or 22, or after a second event 13.
     */
    public GuessGameInfo getRoomInfo() {
        return this.guessGameInfo;
    }
    public List getUserList() {
        return this.dataList;
    }

    /**
     * 获取输入面板
     * @return
     */
    public ChatInputController getChatInput() {
        return this.inputPanel;
    }
    /**
     * 获取信息管理对象
     * @return
     */
    public MessageManager getMessageManager() {
        return this.messageManager;
    }
    /**
     * 获取礼物管理对象
     * @return
     */
    public GiftPanelController getGiftPanel() {
        return this.giftPanel;
    }

    /**
     * socket
     */
    GameSocketClient socketClient;
    int connectState;

    /**
     * 获取socket client
     * @return
     */
    public GameSocketClient getWebSocketClient() {
        return this.socketClient;
    }

    /**
     * 获取用户信息
     * @return
     */
    public AnchorInfo getAnchorInfo() {
        return this.userInfo;
    }


    /**
     * 更新动画
     * @param state
     * @return
     */
    public boolean updateAnimState(LiveAnimState state) {
        // Debounce of 300 ms: a call within 300 ms of the last accepted one returns true and
        // changes nothing. Example: accepted at t=1000, a call at t=1200 is dropped (200 < 300),
        // one at t=1350 goes through.
        if (System.currentTimeMillis() - this.lastAnimTime < 300) {
            return true;
        }
        // The timestamp is stamped before the same-state check, so even a request for the current
        // state restarts the 300 ms window.
        this.lastAnimTime = System.currentTimeMillis();
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        // A return of true means the request changed nothing (debounced or same state); false is
        // returned only after a real switch.
        if (this.animState == state) {
            return true;
        }
        this.animState = state;
        LogUtil.debug("aaaa", "mLiveAnimEnum: " + this.animState);
        // Every state except LAE_GIFT hides the gift panel. Only the talk, expression and
        // text-input states are passed on to the input panel; all the others reset it to LAE_NULL.
        switch (this.animState) {
            case LAE_INIT:
                break;
            case LAE_LOGIN:
                if (this.giftPanel != null) {
                    this.giftPanel.setViewState(AnimState.AE_IN_VISIABLE);
                }
                if (this.inputPanel != null) {
                    this.inputPanel.setAnimState(LiveAnimState.LAE_NULL);
                }
                break;
            case LAE_GIFT:
                if (this.giftPanel != null) {
                    this.giftPanel.setViewState(AnimState.AE_VISIABLE);
                }
                if (this.inputPanel != null) {
                    this.inputPanel.setAnimState(LiveAnimState.LAE_NULL);
                }
                break;
            case LAE_TALK_OTHERS:
            case LAE_EXPRESSION:
            case LAE_INPUT_TEXT_V2:
            case LAE_INPUT_TEXT:
                if (this.giftPanel != null) {
                    this.giftPanel.setViewState(AnimState.AE_IN_VISIABLE);
                }
                if (this.inputPanel != null) {
                    this.inputPanel.setAnimState(state);
                }
                break;
            case LAE_ANCHOR_INFO:
                if (this.giftPanel != null) {
                    this.giftPanel.setViewState(AnimState.AE_IN_VISIABLE);
                }
                if (this.inputPanel != null) {
                    this.inputPanel.setAnimState(LiveAnimState.LAE_NULL);
                }
                break;
            case LAE_NULL:
                if (this.giftPanel != null) {
                    this.giftPanel.setViewState(AnimState.AE_IN_VISIABLE);
                }
                if (this.inputPanel != null) {
                    this.inputPanel.setAnimState(LiveAnimState.LAE_NULL);
                }
                break;
            default:
                break;
        }

        // Reached only after the state was switched and the panels were updated.
        return false;
    }

    /**
     * 动画状态
     */
    private LiveAnimState animState;

    /**
     * 获取动画状态
     * @return
     */
    public LiveAnimState getAnimState() {
        return this.animState;
    }

    /**
     * Sets the field directly, bypassing the debounce and the panel updates that updateAnimState
     * performs.
     */
    public void setAnimState(LiveAnimState state) {
        this.animState = state;
    }

    /**
     * 用户状态（踢出/禁言）
     */
    private MuteStateHolder muteState;
    /**
     * One holder is created in initViews and updated in place by events 0, 5, 6 and 7, so callers
     * always see the current kick/mute flags.
     */
    public MuteStateHolder getMuteState() {
        return this.muteState;
    }

    /**
     * 获取信息管理
     */
    private ChatMessageTypes messageTypes;
    public ChatMessageTypes getMessageTypes() {
        return messageTypes;
    }

    /**
     * 获取猜蛋帮助类
     */
    private GuessGameHelper guessHelper;
    public GuessGameHelper getGuessHelper() {
        return guessHelper;
    }

    /**
     * Called for each outgoing request; the route is posted to the handler as message what 6.
     */
    @Override
    public void onRequestSent(String route) {
        if (handler != null) {
            // Request and reply callbacks are handed to the handler, and are dropped once finish()
            // has cleared it.
            handler.sendMessage(handler.obtainMessage(6, route));
        }
    }

    @Override
    public void onReplyReceived(String route) {
        if (handler != null) {
            // Replies are posted as message what 7 with the route, mirroring onRequestSent.
            handler.sendMessage(handler.obtainMessage(7, route));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The room identity is hard-set here rather than read from the intent, so every entry to
        // this screen joins the same room with anchor id 0.
        this.userInfo = new AnchorInfo(null);
        this.userInfo.roomId = 10415094;
        this.userInfo.anchorId = 0;
        this.userInfo.nickName = "猜蛋达人";
        // The local guard flag is cleared on entry; events 2, 9 and 10 may set it again once the
        // server reports the user.
        UserManager.getInstance().getUser().setGuard(false);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_guess_game);
        // initViews runs after setContentView because it looks up views such as the loading bar
        // and the top touch area.
        initViews();
    }

    /**
     * Three cases: with no client, a new one is created; with a client that is not connected,
     * connectState is forced to 2 so reconnectSocket will rebuild it; with a connected client,
     * nothing happens.
     */
    @Override
    public void reload() {
        if (this.socketClient == null) {
            if (this.webView != null) {
                this.webView.updateWebViewLoadingStateWhenSocketDisconnect();
            }
            initSocket();
        } else if (!this.socketClient.isConnected()) {
            if (this.webView != null) {
                this.webView.updateWebViewLoadingStateWhenSocketDisconnect();
            }
            // reconnectSocket acts only when connectState is 2, so this assignment is what lets
            // the reconnect go ahead.
            this.connectState = 2;
            reconnectSocket();
        }
    }

    /**
     * Reports the page to analytics, then makes sure a socket client exists and pushes the current
     * coin count to the page and the gift header before resuming the page.
     */
    protected void onResume() {
        LogUtil.verbose("ffff", "onResume -- mIsHomeClick: " + this.isHomeClick);
        super.onResume();
        TalkingDataGA.onResume(this);
        Map arg = new HashMap();
        arg.put("factivity_onResume", this.pageName);
        TalkingDataGA.onEvent("pageName", arg);
        MobclickAgent.onPageStart(this.pageName);
        MobclickAgent.onResume(this);
        // initSocket only builds a client when none exists, so resuming with a live client keeps
        // the existing connection.
        initSocket();
        refreshCoins();
        if (this.giftPanel != null) {
            this.giftPanel.updateHeader();
        }
        if (this.webView != null) {
            this.webView.resume();
        }
        // Cancels the home-key notification (same id posted by showNotification) now that the room
        // is back in front.
        this.isHomeClick = false;
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(102561);
    }

    protected void onPause() {
        LogUtil.verbose("ffff", "onPause  -- mIsHomeClick :" + this.isHomeClick);
        super.onPause();
        TalkingDataGA.onPause(this);
        Map arg = new HashMap();
        arg.put("factivity_onPause", this.pageName);
        TalkingDataGA.onEvent("pageName", arg);
        MobclickAgent.onPageEnd(this.pageName);
        MobclickAgent.onPause(this);
        // The activity monitor is told about the pause after the analytics calls.
        LokApp.getInstance().getActivityMonitor().onPagePause();
    }

    protected void onStop() {
        LogUtil.verbose("ffff", "onStop -- mIsHomeClick :" + this.isHomeClick);
        super.onStop();
    }

    protected void onDestroy() {
        LogUtil.verbose("ffff", "onDestroy");
        super.onDestroy();
    }

    /**
     * Teardown order: dismiss loading, stop receivers and watchers, close the socket, clear the
     * page and the message manager, then drop all pending handler work so queued reconnect,
     * login-prompt and guess-check runnables never run on a finished activity.
     */
    public void finish() {
        // Flags the shared user record for refresh, so other screens can reload it after leaving
        // the room.
        UserManager.getInstance().setRefreshFlag(true);
        LoadingDialog.dismiss();
        NetReceiver.unregister(this);
        if (this.callStateMonitor != null) {
            this.callStateMonitor.unregister();
        }
        if (this.homeKeyWatcher != null) {
            this.homeKeyWatcher.unregister();
            this.homeKeyWatcher = null;
        }
        if (this.socketClient != null) {
            this.socketClient.close();
            this.socketClient = null;
        }
        if (this.webView != null) {
            this.webView.clear();
            this.webView = null;
        }
        if (this.messageManager != null) {
            this.messageManager.release();
            this.messageManager = null;
        }
        // removeCallbacksAndMessages(null) drops every pending runnable and message for this
        // handler; nulling it makes later checkLogin, postDelayedAction and onEvent posts skip.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.giftPanel != null) {
            this.giftPanel.release();
            this.giftPanel = null;
        }
        if (this.inputPanel != null) {
            this.inputPanel = null;
        }
        if (this.freeGiftManager != null) {
            this.freeGiftManager.stop();
        }
        // The receiver exists only after the home key was pressed. Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered, and the
        // catch absorbs it.
        if (this.notificationReceiver != null) {
            try {
                unregisterReceiver(this.notificationReceiver);
                NotificationManager manager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(102561);
            } catch (Exception e) {
            }
        }
        // The application's live-room reference is cleared only after super.finish has run.
        super.finish();
        LokApp.getInstance().setLiveRoom(null);
        LogUtil.verbose("ffff", "liveRoomActivity onFinish");
    }

    @Override
    public void onBackPressed() {
        // In the idle states, a second back press within two seconds exits. Example: a press at
        // 10000 ms shows the toast, a press at 11500 ms (1500 ≤ 2000) finishes, and a press at
        // 12500 ms instead shows the toast again and restarts the window.
        if (this.animState == LiveAnimState.LAE_NULL || this.animState == LiveAnimState.LAE_INIT) {
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                ToastUtil.showToast(this, R.string.message_exit_guess_game, Toast.LENGTH_SHORT);
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            // In any other state, back only closes the open panel. updateAnimState may ignore this
            // if it falls inside its 300 ms debounce.
            updateAnimState(LiveAnimState.LAE_NULL);
        }

    }

    /**
     * Only results with RESULT_OK are handled. Request code 300 carries a paid song id, which is
     * sent to the socket before the message view switches to its first tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300: {
                    // 点歌支付完成
                    String songId = data.getStringExtra("pay_song_id");
                    // Both the client and the id must be present, since the socket may be null
                    // after a disconnect or after finish.
                    if (this.socketClient != null && songId != null) {
                        this.socketClient.sendShopMessage(songId);
                    }
                    if (this.messageManager != null && this.messageManager.getTabView() != null) {
                        this.messageManager.getTabView().selectTab(0);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds the views and controllers. messageManager is created before the gift panel takes it
     * as count listener, and initGuessGame runs last because it posts to the handler.
     */
    private void initViews() {
        progressBar = (ProgressBar)findViewById(R.id.pgs_loading);
        this.isHomeClick = false;
        this.homeKeyWatcher = new HomeKeyWatcher(this);
        this.homeKeyWatcher.setListener(this);
        this.homeKeyWatcher.register();
        // connectState starts at 0; onEvent moves it to 1 or 2, and reconnectSocket to 3.
        this.connectState = 0;
        this.messageTypes = new ChatMessageTypes();
        this.animState = LiveAnimState.LAE_INIT;
        this.muteState = new MuteStateHolder();
        this.webView = new LiveGGWebView(this);
        this.messageManager = new MessageManager(this);
        this.inputPanel = new ChatInputController(this);
        this.giftPanel = new GiftPanelController(this);
        this.callStateMonitor = new CallStateMonitor(this);
        this.callStateMonitor.register();

        this.freeGiftManager = new FreeGiftManager(this);
        findViewById(R.id.v_top_touch).setOnTouchListener(new TopTouchListener(this));
        // An InitDelayRunnable is scheduled 30 seconds after start-up; finish cancels it if the
        // room closes sooner.
        handler.postDelayed(new InitDelayRunnable(this), 30000L);
        if (this.giftPanel != null) {
            this.giftPanel.setCountListener(this.messageManager);
        }
        NetReceiver.register(this);
        this.initGuessGame();
    }

    /**
     * Builds at most one client. It connects with the configured host and port, the user's token,
     * and the uid and room id as decimal strings, then sets this activity as its listener.
     */
    private void initSocket() {
        if (this.socketClient == null) {
            this.socketClient = new GameSocketClient(AppConfig.socketHost(), AppConfig.socketPort(), UserManager.getInstance().getUser().getToken(), UserManager.getInstance().getUser().getUid() + "", this.userInfo.roomId + "");
            this.socketClient.setListener(this);
        }
    }

    /*
    * 判断是否为当前房间
    * */
    public boolean isCurrentRoom(int roomId) {
        if (this.userInfo != null && roomId > 0 && this.userInfo.roomId == roomId) {
            return true;
        }

        return false;
    }

    /**
     * 重连
     */
    final void reconnectSocket() {
        if (this.socketClient != null && this.connectState == 2) {
            this.socketClient.close();
            this.socketClient = null;
            this.connectState = 3;
            this.initSocket();
            LogUtil.verbose("ffff", "reConnetWebSocket......");
        } else {
            LogUtil.verbose("ffff", "reConnetWebSocket....正在连接..");
        }
    }

    // 显示用户菜单
    public void showUserMenu(AudienceUser user) {
        if (user != null) {
            String action = user.getAction();
            if (action != null) {
                // Recharge requires login; otherwise the login screen opens. The share action is
                // accepted and does nothing.
                if (action.equals("95xiu_charge")) {
                    if (this.checkLogin()) {
                        this.goRecharge();
                    } else {
                        ToastUtil.startActivity(this, LoginActivity.class, new Bundle());
                    }

                    return;
                }

                if (action.equals("95xiu_login")) {
                    ToastUtil.startActivity(this, LoginActivity.class, new Bundle());
                    return;
                }

                if (action.equals("95xiu_share")) {
                    return;
                }

                // Car details are shown only when logged in; checkLogin already schedules the
                // login prompt otherwise.
                if (action.equals("95xiu_car")) {
                    if (this.checkLogin()) {
                        this.showGiftDetail(user.getCarId());
                    }

                    return;
                }
            }

            if (UserManager.isSelf(user.getId())) {
                ToastUtil.showToast(this, "不能对自己操作");
            } else {
                // The same user object is passed as both dialog arguments.
                new UserMenuDialog(this, this, R.style.task_dialog, user, user).show();
            }
        }
    }

    /**
     * Schedules a GuessCheckRunnable two seconds out; used at start-up when the guess helper is
     * created and after a successful payment.
     */
    private void postDelayedAction() {
        if (this.handler != null) {
            this.handler.postDelayed(new GuessCheckRunnable(this), 2000L);
        }
    }


    // 菜单事件
    public void onUserMenuAction(int op, AudienceUser userInfo) {
        if (userInfo != null) {
            switch (op) {
                case 0: {
                    if (!this.handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
                        LiveActions.openUserProfile(this, userInfo.getId());
                    }
                    break;
                }
                case 1: {
                    if (!this.handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
                        this.messageManager.getTabView().selectTab(0);
                        this.inputPanel.setPrivateChat(true);
                        this.inputPanel.setTargetUser(userInfo);
                        this.updateAnimState(LiveAnimState.LAE_INPUT_TEXT_V2);
                    }
                    break;
                }
                case 2: {
                    if (!this.handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
                        this.messageManager.getTabView().selectTab(0);
                        this.inputPanel.setPrivateChat(false);
                        this.inputPanel.setTargetUser(userInfo);
                        this.updateAnimState(LiveAnimState.LAE_INPUT_TEXT_V2);
                    }
                    break;
                }
                case 3: {
                    if (!this.handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
                        ToastUtil.showToast(this, "此房间不能踢人");
                    }
                    break;
                }
                case 4: {
                    if (!this.handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
                        ToastUtil.showToast(this, "此房间不能禁言");
                    }
                    break;
                }
                // Op 5 adds the user as a recent gift receiver and opens the gift panel; it is
                // skipped when the gift panel was released.
                case 5: {
                    if (!this.handleSelfTarget(userInfo.getId(), "这是你自己哦~") && this.giftPanel != null) {
                        this.giftPanel.addRecentReceiver(userInfo);
                        this.updateAnimState(LiveAnimState.LAE_GIFT);
                    }
                    break;
                }
                // Op 6 opens the report screen with the user's id under "rid" and nickname under
                // "name".
                case 6: {
                    if (!this.handleSelfTarget(userInfo.getId(), "这是你自己哦~")) {
                        Intent intent = new Intent(this, InformActivity.class);
                        intent.putExtra("rid", userInfo.getId());
                        intent.putExtra("name", userInfo.getNickname());
                        this.startActivity(intent);
                    }
                }
            }
        }

    }

    /**
     * Returns true when the id is the current user, showing the hint only when it is non-null;
     * callers skip their action on true.
     */
    public boolean handleSelfTarget(int userId, String hint) {
        if (UserManager.isSelf(userId)) {
            if (hint != null) {
                ToastUtil.showToast(this, hint);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查礼物费用是否够
     *
     * @param is_knapsack 是否背包礼物
     * @param gift_id     礼物id
     * @param gift_count  礼物数量
     * @return
     */
    public int checkGiftCost(boolean is_knapsack, int gift_id, int gift_count) {
        if (checkLogin()) {
            GiftBean gift = GiftManager.getInstance().getGift(gift_id);
            if (gift != null) {
                if (is_knapsack)// 背包礼物
                {
                    GiftManager.BackpackItem bagGift = UserManager.getInstance().getUser().getBackpackItem(gift_id);
                    if (bagGift != null) {
                        // Example: a backpack entry of 5 with a request of 3 returns 2; a request
                        // of 6 shows the remaining count 5 and falls through to 0.
                        if (bagGift.getCount() >= gift_count) {
                            return 2;
                        } else {// 背包礼物不足
                            ToastUtil.showToast(this, "哥哥背包礼物数量不足,剩余" + bagGift.getCount());
                        }
                    }
                } else if ((UserManager.getInstance().getUser().getCoins() - gift.getPrice() * gift_count) < 0) {// 金额不足
                    ToastUtil.showToast(this, "秀币不足，请充值");
                    goRecharge();
                } else
                    return 1;
            }
        }

        return 0;
    }

    /**
     * 检查是否登录
     *
     * @return
     */
    public boolean checkLogin() {
        if (!UserManager.getInstance().isLogin()) {
            if (handler != null) {
                handler.postDelayed(new LoginPromptRunnable(this), 300);
            }

            return false;
        } else
            return true;
    }

    /**
     * 充值
     */
    public void goRecharge() {
        RechargeHelper.startRecharge(this, this);
    }

    /**
     * 显示踢人对话框
     *
     * @param tips 原因
     * @param type 类型
     */
    public void showKickDialog(String tips, int type) {
        NormalDialog tmpDlg = new KickDialog(this, this, R.style.DialogTheme, type);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (tips != null) {
            ssb.append("您被");
            ssb.append(SpanUtils.coloredText(this, tips, R.color.live_chat_normal_user_color));
            if (type == 2) {
                ssb.append("踢出房间");
            } else {
                ssb.append("踢出房间,开通尊贵VIP拥有踢人/防踢权限");
            }
        } else {
            if (type == 2) {
                ssb.append("您已被踢出此房间，去别的房间看看吧");
            } else {
                ssb.append("您已被踢出此房间,开通尊贵VIP拥有踢人/防踢权限");
            }
        }
        tmpDlg.getTitleText().setText("温馨提醒");
        tmpDlg.getExplainText().setText(ssb, TextView.BufferType.SPANNABLE);
        if (type == 2) {
            tmpDlg.getOkButton().setText("确定");
        } else {
            tmpDlg.getOkButton().setText("开通");
        }
        tmpDlg.setOnCancelListener(new KickDialogCancelListener(this));
        tmpDlg.setCancelable(true);
        tmpDlg.show();
    }

    /**
     * 显示VIP开通对话框
     *
     * @param type 观众被踢类型
     */
    public void showVipDialog(int type) {
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        // The VIP config must hold at least four ';'-separated fields; fields 2 and 3 are split on
        // ',' into the dialog's option lists. Example: "a;b;x1,x2;y1,y2" gives options {x1,x2} and
        // {y1,y2}.
        String[] vipInfo = UserManager.getInstance().getVipConfig().split(";");
        vipDialog = new VipOptionDialog(this, this, "开通尊贵VIP",
                vipInfo[2].split(","), vipInfo[3].split(","), new VipOptionListener(
                this, vipInfo, type), type);
        vipDialog.setOnCancelListener(new VipDialogCancelListener(this, type));
        vipDialog.show();
    }

    /**
     * 处理对话框操作
     *
     * @param dlg 对话框
     * @param op  操作编号
     */
    void handleDialogAction(Dialog dlg, int op) {
        switch (op) {
            case 0: {
                this.finish();
                break;
            }
            case 1: {
                if (dlg != null) {
                    dlg.dismiss();
                }
                break;
            }
            default: {
                if (dlg != null) {
                    dlg.dismiss();
                }
                break;
            }
        }
    }

    /**
     * 显示礼物详细
     *
     * @param carId
     */
    private void showGiftDetail(int carId) {
        // A new dialog is built on each call, showing the given car id.
        GiftDetailDialog dlgGiftDetail = new GiftDetailDialog(this);
        dlgGiftDetail.setCarId(carId);
        dlgGiftDetail.show();
    }

    /**
     * Created lazily on the first home-key press and reused for later ones; finish unregisters it.
     */
    private BroadcastReceiver notificationReceiver;


    /*****************
     * 猜蛋游戏 ********************
     */

    @Override
    public void onEvent(int event, int code, Object data) {
        if (webView != null) {
            webView.sendGGGameInitToWeb();
        }
        switch (event) {
            case -10: {
                if (this.messageManager != null) {
                    this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                }
                break;
            }
            case -9: {
                // Status 1 replaces the local coin count with the result's, saves it and pushes it
                // to the page and header. The result data goes to the page whatever the status.
                GuessGameResult result = (GuessGameResult) data;
                if (result != null) {
                    if (result.getStatus() == 1) {
                        UserManager.getInstance().getUser().setCoins(result.getCoins());
                        UserManager.getInstance().saveUser();
                        this.refreshCoins();
                        if (this.giftPanel != null) {
                            this.giftPanel.updateHeader();
                        }
                    }

                    if (this.webView != null && result.getData() != null) {
                        this.webView.sendGGGameRequestToWeb(result.getData());
                    }
                }
                break;
            }
            case -8: {
                // Only a JsonObject payload is forwarded; any other payload is ignored.
                if (this.webView != null && data instanceof JsonObject) {
                    this.webView.sendGGGameRequestToWeb((JsonObject) data);
                }
                break;
            }
            case -2: {
                // Sets connectState to 1 and requests the room's initial data: seat, top three,
                // lists 1 and 2 and this user's status. Logged-in users also request their
                // backpack, profile and free-gift state.
                this.connectState = 1;
                if (this.socketClient != null) {
                    this.socketClient.grabSeat(1, 0);
                }
                if (this.socketClient != null) {
                    this.socketClient.getTopThree();
                }
                if (this.socketClient != null) {
                    this.socketClient.requestList(1);
                }
                if (this.socketClient != null) {
                    this.socketClient.requestList(2);
                }
                if (this.socketClient != null) {
                    this.socketClient.checkUserStatus(UserManager.getInstance().getUser().getUid());
                }
                if (UserManager.getInstance().isLogin()) {
                    this.socketClient.updateBackpack();
                    this.socketClient.refreshUserInfo();
                    if (this.freeGiftManager != null) {
                        this.freeGiftManager.requestGift(0);
                    }
                }
                break;
            }
            case -1: {
                // State 2 lets reload or the runnable posted here rebuild the socket after two
                // seconds; a kicked user is not reconnected.
                this.connectState = 2;
                if (this.webView != null) {
                    this.webView.updateWebViewLoadingStateWhenSocketDisconnect();
                }
                if (this.handler != null && !this.muteState.isKicked()) {
                    this.handler.postDelayed(new ReconnectRunnable(this), 2000L);
                }
                break;
            }
            case 0: {
                // The payload is an Integer status. 1 marks the user kicked, shows the kick dialog
                // for their VIP type and closes the socket, returning at once; 2 marks them muted;
                // any other value clears both flags.
                switch (((Integer) data).intValue()) {
                    case 1: {
                        if (this.muteState != null) {
                            this.muteState.setKicked(true);
                        }
                        this.showKickDialog(null, UserManager.getInstance().getUser().getVipType());
                        if (this.socketClient != null) {
                            this.socketClient.close();
                        }

                        return;
                    }
                    case 2: {
                        if (this.muteState != null) {
                            this.muteState.setMuted(true);
                        }
                        return;
                    }
                    default: {
                        if (this.muteState != null) {
                            this.muteState.setMuted(false);
                        }
                        if (this.muteState != null) {
                            this.muteState.setKicked(false);
                        }

                        Log.v("bb", "WEB_SOCK_USER_STATE 4444");
                    }
                }

                break;
            }
            case 2: {
                if (data != null) {
                    AudienceUser user = (AudienceUser) data;
                    // When the reported user is the current one, the guard flag and coin count are
                    // copied into the local record and saved.
                    if (user != null && UserManager.isSelf(user.getId())) {
                        UserManager.getInstance().getUser().setGuard(user.isGuard());
                        UserManager.getInstance().getUser().setCoins(user.getCoins());
                        UserManager.getInstance().saveUser();
                    }

                    if (this.messageManager != null) {
                        this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                    }
                }
                break;
            }
            case 3:
            case 28:
                if (data != null) {
                    GiftMessage giftMessage = (GiftMessage) data;
                    // Result 1 is success. Only when code is 1 does it sync the sender's local
                    // record, and the backpack count for event 28. If the receiver is the current
                    // user, a profile refresh is requested. The chat line is added even if sender
                    // or receiver is missing.
                    switch (giftMessage.getResult()) {
                        case 1: {
                            if (giftMessage.getSender() != null && giftMessage.getReceiver() != null && code == 1) {
                                if (UserManager.isSelf(giftMessage.getSender().getId())) {
                                    AudienceUser.updateLocalUser(giftMessage.getSender());
                                    if (this.giftPanel != null) {
                                        this.giftPanel.updateHeader();
                                    }
                                    // Only a backpack send (event 28 carrying ScoreResponse)
                                    // writes the remaining count back into the local backpack.
                                    if (event == 28 && giftMessage instanceof ScoreResponse) {
                                        int giftId = giftMessage.getGiftId();
                                        int remainCount = ((ScoreResponse) giftMessage).getScore();
                                        UserManager.getInstance().getUser().updateScore(giftId, remainCount);
                                        if (this.giftPanel != null) {
                                            this.giftPanel.refreshBackpackTips();
                                        }
                                    }
                                }
                                if (UserManager.isSelf(giftMessage.getReceiver().getId()) && this.socketClient != null) {
                                    this.socketClient.refreshUserInfo();
                                }
                            }

                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }
                            break;
                        }
                        case 2: {
                            if (giftMessage.getSender() != null && UserManager.isSelf(giftMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "送礼失败,余额不足");
                            }
                            break;
                        }
                        case 4: {
                            if (giftMessage.getSender() != null && UserManager.isSelf(giftMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "哥哥你送礼太快啦...");
                            }
                            break;
                        }
                        case 5: {
                            if (giftMessage.getSender() != null && UserManager.isSelf(giftMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "该礼物已下架");
                            }
                            break;
                        }
                        default: {
                            if (giftMessage.getSender() != null && UserManager.isSelf(giftMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "送礼失败");
                            }
                        }
                    }
                }
                break;
            case 4:
                if (data != null) {
                    PrivateMessage userMessage = (PrivateMessage) data;
                    if (userMessage.getType() != 3) {
                        // Type 3 never reaches the chat lists; it only tells the sender that the
                        // target has left. Otherwise scope 0 goes to public chat and any other
                        // scope goes to private chat.
                        if (userMessage.getScope() == 0) {
                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }
                        } else if (this.messageManager != null) {
                            this.messageManager.getPrivateChat().addMessage(new ChatMessage(event, data));
                        }
                    } else if (userMessage.getSender() != null && userMessage.getTarget() != null && UserManager.isSelf(userMessage.getSender().getId())) {
                        ToastUtil.showToast(this, "" + userMessage.getTarget().getNickname() + "已经悄悄的离开房间...");
                    }
                }
                break;
            case 5:
                if (data != null) {
                    KickOrMuteInfo kickMessage = (KickOrMuteInfo) data;
                    switch (kickMessage.getResult()) {
                        // When the operator is the current user, only the success toast is shown,
                        // because the target branch is an else-if. A kicked current user is
                        // flagged, gets the dialog and has the socket closed, and the target is
                        // then removed from the user list.
                        case 1: {
                            if (kickMessage.getOperator() != null && UserManager.isSelf(kickMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "踢人成功");
                            } else if (kickMessage.getTarget() != null && UserManager.isSelf(kickMessage.getTarget().getId())) {
                                if (this.muteState != null) {
                                    this.muteState.setKicked(true);
                                }

                                ToastUtil.showToast(this, "您已被踢出房间");
                                this.showKickDialog(kickMessage.getOperator() == null ? null : kickMessage.getOperator().getNickname(), kickMessage.getTarget().getVipType());
                                if (this.socketClient != null) {
                                    this.socketClient.close();
                                }
                            }

                            if (this.messageManager != null) {
                                if (kickMessage.getTarget() != null) {
                                    this.messageManager.removeUser(kickMessage.getTarget().getId());
                                }

                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }
                            break;
                        }
                        case 2: {
                            if (kickMessage.getOperator() != null && UserManager.isSelf(kickMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "您无权限踢出该用户");
                            }
                            break;
                        }
                        case 3: {
                            if (kickMessage.getOperator() != null && UserManager.isSelf(kickMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "超过踢人次数");
                            }
                            break;
                        }
                        case 4: {
                            if (kickMessage.getOperator() != null && UserManager.isSelf(kickMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "该用户已被踢");
                            }
                            break;
                        }
                        default:
                            if (kickMessage.getMessage() != null && !kickMessage.getMessage().equals("") && kickMessage.getOperator() != null && UserManager.isSelf(kickMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, kickMessage.getMessage());
                            }
                    }
                }
                break;
            case 6:
                if (data != null) {
                    KickOrMuteInfo muteMessage = (KickOrMuteInfo) data;
                    switch (muteMessage.getResult()) {
                        // Same flow as kicks: the operator gets a toast, a muted current user is
                        // flagged and told, and the chat line is added.
                        case 1: {
                            if (muteMessage.getOperator() != null && UserManager.isSelf(muteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "禁言成功");
                            } else if (muteMessage.getTarget() != null && UserManager.isSelf(muteMessage.getTarget().getId())) {
                                if (this.muteState != null) {
                                    this.muteState.setMuted(true);
                                }

                                ToastUtil.showToast(this, "您已被禁言");
                            }

                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }
                            break;
                        }
                        case 2: {
                            if (muteMessage.getOperator() != null && UserManager.isSelf(muteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "您无权限禁言该用户");
                            }
                            break;
                        }
                        case 3: {
                            if (muteMessage.getOperator() != null && UserManager.isSelf(muteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "超过禁言次数");
                            }
                            break;
                        }
                        case 4: {
                            if (muteMessage.getOperator() != null && UserManager.isSelf(muteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "该用户已被禁言");
                            }
                            break;
                        }
                        default:
                            if (muteMessage.getMessage() != null && !muteMessage.getMessage().equals("") && muteMessage.getOperator() != null && UserManager.isSelf(muteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, muteMessage.getMessage());
                            }
                    }
                }
                break;
            case 7:
                if (data != null) {
                    KickOrMuteInfo unmuteMessage = (KickOrMuteInfo) data;
                    switch (unmuteMessage.getResult()) {
                        case 1: {
                            // Without both operator and target, the break leaves only the inner
                            // switch, so no chat line is added for this unmute.
                            if (unmuteMessage.getOperator() == null || unmuteMessage.getTarget() == null) {
                                break;
                            }

                            if (UserManager.isSelf(unmuteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "解除禁言成功！");
                            }

                            if (UserManager.isSelf(unmuteMessage.getTarget().getId())) {
                                if (this.muteState != null) {
                                    this.muteState.setMuted(false);
                                }

                                ToastUtil.showToast(this, "您已被解除禁言！");
                            }

                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }
                            break;
                        }
                        case 2: {
                            if (unmuteMessage.getOperator() != null && UserManager.isSelf(unmuteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "您无解除禁言权限");
                            }
                            break;
                        }
                        case 3: {
                            if (unmuteMessage.getOperator() != null && UserManager.isSelf(unmuteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, "超过解除禁言次数");
                            }
                            break;
                        }
                        default:
                            if (unmuteMessage.getMessage() != null && !unmuteMessage.getMessage().equals("") && unmuteMessage.getOperator() != null && UserManager.isSelf(unmuteMessage.getOperator().getId())) {
                                ToastUtil.showToast(this, unmuteMessage.getMessage());
                            }
                    }
                }
                break;
            case 9:
                if (data != null) {
                    // A guard grant to the current user sets the local guard flag; event 10 clears
                    // it the same way.
                    GuardInfo adminMessage = (GuardInfo) data;
                    if (adminMessage.getTarget() != null && UserManager.isSelf(adminMessage.getTarget().getId())) {
                        UserManager.getInstance().getUser().setGuard(true);
                    }
                    if (this.messageManager != null) {
                        this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                    }
                }
                break;
            case 10:
                if (data != null) {
                    GuardInfo adminMessage = (GuardInfo) data;
                    if (adminMessage != null && adminMessage.getTarget() != null && UserManager.isSelf(adminMessage.getTarget().getId())) {
                        UserManager.getInstance().getUser().setGuard(false);
                    }

                    if (this.messageManager != null) {
                        this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                    }
                }
                break;
            case 11:
                if (data != null) {
                    BroadcastMessage broadcast = (BroadcastMessage) data;
                    // Types 1, 5 and 6 add the broadcast object itself. Type 3 is wrapped in a
                    // ChatMessage and needs content. Any other type is ignored.
                    switch (broadcast.getType()) {
                        case 1: {
                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().showGiftPanel(broadcast);
                            }
                            break;
                        }
                        case 3: {
                            if (broadcast.getContent() != null && this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, broadcast));
                            }
                            break;
                        }
                        case 5: {
                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().showGiftPanel(broadcast);
                            }
                            break;
                        }
                        case 6: {
                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().showGiftPanel(broadcast);
                            }
                        }
                    }
                }
                break;
            case 12:
                if (data != null) {
                    BroadcastMessage broadcast = (BroadcastMessage) data;
                    // Result 1 shows the broadcast when it has content. If the sender is the
                    // current user, they get a toast, and when code is 1 their coins are taken
                    // from the sender object and saved.
                    switch (broadcast.getResult()) {
                        case 1: {
                            if (broadcast.getContent() != null && this.messageManager != null) {
                                this.messageManager.getPublicChat().showGiftPanel(broadcast);
                            }

                            if (broadcast.getSender() != null && UserManager.isSelf(broadcast.getSender().getId())) {
                                ToastUtil.showToast(this, "广播发送成功");
                                if (code == 1) {
                                    UserManager.getInstance().getUser().setCoins(broadcast.getSender().getCoins());
                                    UserManager.getInstance().saveUser();
                                    if (this.giftPanel != null) {
                                        this.giftPanel.updateHeader();
                                    }
                                }
                            }
                            break;
                        }
                        case 3: {
                            if (broadcast.getSender() != null && UserManager.isSelf(broadcast.getSender().getId())) {
                                ToastUtil.showToast(this, "秀币不足，广播发送失败");
                            }
                            break;
                        }
                        case 4: {
                            if (broadcast.getSender() != null && UserManager.isSelf(broadcast.getSender().getId())) {
                                ToastUtil.showToast(this, "禁止发送广播");
                            }
                            break;
                        }
                        case 5: {
                            if (broadcast.getSender() != null && UserManager.isSelf(broadcast.getSender().getId())) {
                                ToastUtil.showToast(this, "无权限发送广播");
                            }
                            break;
                        }
                        default:
                            if (broadcast.getSender() != null && UserManager.isSelf(broadcast.getSender().getId())) {
                                ToastUtil.showToast(this, "广播发送失败");
                            }
                    }
                }
                break;
            case 13:
                if (data != null) {
                    GuessGameInfo gameInfo = (GuessGameInfo) data;
                    if (this.messageManager != null) {
                        // Only the first event 13 is kept. Example: the first event stores its
                        // info; a second one sets guessGameInfo to null, yet still refreshes the
                        // audience view and total.
                        if (this.firstGameInfo) {
                            this.firstGameInfo = false;
                            this.guessGameInfo = gameInfo;
                        } else {
                            this.guessGameInfo = null;
                        }
                        if (this.messageManager.getAudienceFragment() != null) {
                            this.messageManager.getAudienceFragment().updateAudience(gameInfo);
                        }
                        if (gameInfo != null) {
                            this.messageManager.setTotal(gameInfo.getTotal());
                        }
                    }
                }
                break;
            case 16:
                if (data != null) {
                    GuessResponse songMessage = (GuessResponse) data;
                    // Result 1 is a purchase (the sender's record is synced when code is 1), 2 is
                    // accepted by the receiver, and 3 is a refund that syncs the receiver's coins
                    // when code is 1. Each result adds a chat line.
                    switch (songMessage.getResult()) {
                        case 1: {
                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }

                            if (songMessage.getFromUser() != null && UserManager.isSelf(songMessage.getFromUser().getId())) {
                                if (code == 1) {
                                    AudienceUser.updateLocalUser(songMessage.getFromUser());
                                }
                                ToastUtil.showToast(this, "购买成功（点歌）");
                            }
                            break;
                        }
                        case 2: {
                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }

                            if (songMessage.getToUser() != null && UserManager.isSelf(songMessage.getToUser().getId())) {
                                ToastUtil.showToast(this, "主播接受（点歌）");
                            }
                        }


                            break;
                        case 3: {
                            if ((songMessage.getToUser() != null) && UserManager.isSelf(songMessage.getToUser().getId())){
                                if (code == 1) {
                                    AudienceUser.updateLocalUser(songMessage.getToUser());
                                    this.refreshCoins();
                                    if (this.giftPanel != null) {
                                        this.giftPanel.updateHeader();
                                    }

                                    ToastUtil.showToast(this, "点歌退款成功 ");
                                }
                            }

                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }

                            break;
                        }
                    }
                }
                break;
            case 17:
                if (data != null && this.messageTypes != null) {
                    // The payload is a tip string shown through the message types helper.
                    this.messageTypes.showTip((String) data, this);
                }

                break;
            case 19:
                if (data != null && data instanceof GuardInfo) {
                    GuardInfo adminMessage = (GuardInfo) data;
                }
                break;
            case 22:
                if (data != null) {
                    GuessGameInfo gameInfo = (GuessGameInfo) data;
                    if (this.messageManager != null) {
                        // Unlike event 13, this always replaces guessGameInfo before updating the
                        // audience view and total.
                        this.guessGameInfo = gameInfo;
                        if (this.messageManager.getAudienceFragment() != null) {
                            this.messageManager.getAudienceFragment().updateAudience(gameInfo);
                        }
                        if (gameInfo != null) {
                            this.messageManager.setTotal(gameInfo.getTotal());
                        }
                    }
                }

                break;
            case 23:
                if (data != null) {
                    List list = (List) data;
                    if (this.messageManager != null && list != null) {
                        // The list is stored as dataList, then shown in the fans chart when that
                        // fragment exists.
                        this.dataList = list;
                        if (this.messageManager.getAudienceFragment() != null) {
                            this.messageManager.getAudienceFragment().updateFansChart(list);
                        }
                    }
                }

                break;
            case 25: {
                if (this.inputPanel != null) {
                    // The payload is an Integer giving the free-gift count shown on the input
                    // panel.
                    this.inputPanel.setFreeGiftCount(((Integer) data).intValue());
                }
                break;
            }
            case 26:
                if (data != null) {
                    GiftMessage appleMessage = (GiftMessage) data;
                    // Result 1 syncs the sender's record and free-gift count when code is 1, then
                    // adds a chat line; the other results only show toasts to the sender.
                    switch (appleMessage.getResult()) {
                        case 1:
                            if (appleMessage.getSender() != null && UserManager.isSelf(appleMessage.getSender().getId())) {
                                if (code == 1) {
                                    AudienceUser.updateLocalUser(appleMessage.getSender());
                                    this.inputPanel.setFreeGiftCount(appleMessage.getSender().getAppleCount());
                                }
                            }

                            if (this.messageManager != null) {
                                this.messageManager.getPublicChat().addMessage(new ChatMessage(event, data));
                            }
                            break;
                        case 2:
                            if (appleMessage.getSender() != null && UserManager.isSelf(appleMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "送小苹果失败,余额不足");
                            }
                            break;
                        case 4:
                            if (appleMessage.getSender() != null && UserManager.isSelf(appleMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "哥哥你送礼太快啦...");
                            }
                            break;
                        case 5:
                            if (appleMessage.getSender() != null && UserManager.isSelf(appleMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "小苹果已下架");
                            }
                            break;
                        default :
                            if (appleMessage.getSender() != null && UserManager.isSelf(appleMessage.getSender().getId())) {
                                ToastUtil.showToast(this, "送小苹果失败");
                            }
                    }
                }
                break;
            case 27:
                LogUtil.info("fly_apple", "---socket免费礼物更新---");
                if (data != null && this.freeGiftManager != null) {
                    // The payload is handed to the free-gift manager, which keeps the free-gift
                    // state.
                    this.freeGiftManager.onAppleUpdate((FreeGiftInfo)data);
                }
                break;
            case 33: {
                AudienceUser user = (AudienceUser) data;
                // Applied only to the current user and only when code is 1: local record, gift
                // header and page coin count.
                if (user != null && UserManager.isSelf(user.getId()) && code == 1) {
                    AudienceUser.updateLocalUser(user);
                    if (this.giftPanel != null) {
                        this.giftPanel.updateHeader();
                    }
                    refreshCoins();
                }
                break;
            }
            case 40: { //获取到背包信息
                JsonObject backpackJson = (JsonObject) data;
                if (backpackJson != null) {
                    // The "backpack" array replaces the local backpack, then the gift panel's
                    // backpack tips are refreshed.
                    UserManager.getInstance().getUser().updateBackpack(backpackJson.optJsonArray("backpack"));
                    if (this.giftPanel != null) {
                        this.giftPanel.refreshBackpackTips();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onLoginChanged(boolean success, String message) {
        // A failed login leaves the display as it was; success refreshes the header and the page
        // coin count.
        if (success) {
            if (this.giftPanel != null) {
                this.giftPanel.updateHeader();
            }

            this.refreshCoins();
        }
    }

    @Override
    public void onPayResult(boolean status, String message, PayInfo info) {
        // After a successful payment the coins are re-sent, the guess helper is hidden, a guess
        // check is scheduled two seconds out and the box fragment is cleared; a failed payment
        // changes nothing.
        if (status) {
            this.refreshCoins();
            if (this.getGuessHelper() != null) {
                this.getGuessHelper().setVisible(false);
            }
            this.postDelayedAction();
            if (this.messageManager != null && this.messageManager.getBoxFragment() != null) {
                this.messageManager.getBoxFragment().clear();
            }
        }
    }

    private void initGuessGame() {
        LogUtil.info("aaaa", "注册类型------>" + UserManager.getInstance().getUser().getRegisterType());
        // The helper exists only for logged-in users with register type 6; otherwise guessHelper
        // stays null and callers must check for it.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getRegisterType() == 6) {
            this.guessHelper = new GuessGameHelper();
            this.guessHelper.setVisible(true);
            postDelayedAction();
        }
    }

    @Override
    public void onExchangeInfo(int money, int coins) {
        if (this.webView != null) {
            // Money and coins from the exchange screen are passed to the game page unchanged.
            this.webView.sendGGGameExchangeInfoToWeb(money, coins);
        }

    }

    /**
     * 跳转到兑换页
     */
    public void openExchange() {
        // The static listener is set before the screen starts, so the exchange screen can report
        // back through onExchangeInfo.
        if (this.checkLogin()) {
            LiveGGExchargeActivity.setExchangeListener(this);
            Intent intent = new Intent(this, LiveGGExchargeActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * A ringing or answered call pauses the game page until the room is back in front.
     */
    @Override
    public void handlePhoneCall() {
        // The page stays paused until onResume calls webView.resume.
        if (this.webView != null) {
            this.webView.pause();
        }
    }

    @Override
    public void onHomeKey() {
        LogUtil.verbose("home_test", "home click -- ");
        // Posting the notification also registers the delete-action receiver.
        this.showNotification();
    }

    /**
     * Recent-apps presses are ignored; only the home key posts a notification.
     */
    @Override
    public void onRecentApps() {
    }

    /**
     * 显示通知
     */
    private void showNotification() {

        // The same receiver object is registered on each call and listens for the notification's
        // delete action.
        if (this.notificationReceiver == null) {
            this.notificationReceiver = new NotificationReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_notification_delete");
        this.registerReceiver(this.notificationReceiver, filter);
        NotificationManager mgr = (NotificationManager)this.getApplication().getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplication());
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        builder.setTicker("您正在玩猜蛋游戏");
        builder.setSmallIcon(R.drawable.ic_app);
        builder.setContentTitle("您正在玩猜蛋游戏");
        builder.setContentText("点击返回");
        // Dismissing the notification broadcasts the delete action with request code 1000;
        // FLAG_UPDATE_CURRENT keeps one pending intent and refreshes it.
        builder.setDeleteIntent(PendingIntent.getBroadcast(this, 1000, new Intent(
            "action_notification_delete"), PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
            R.drawable.ic_app));
        Intent i = new Intent(this, LiveGGActivity.class);
        // Tapping reopens this activity as single-top, with the room id as the request code.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, this.userInfo.roomId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.getNotification();
        notification.when = System.currentTimeMillis();
        // Assigning flags replaces any flags the builder set, so only FLAG_AUTO_CANCEL remains on
        // the notification posted here.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.contentIntent = pi;
        // The id 102561 is the one cancelled in onResume and finish.
        mgr.notify(102561, notification);
    }

    /**
     * Pushes the current local coin count to the game page; does nothing once finish has cleared
     * the page.
     */
    public void refreshCoins() {
        if (this.webView != null) {
            this.webView.sendGGGameCoinsToWeb(UserManager.getInstance().getUser().getCoins());
        }

    }
}
