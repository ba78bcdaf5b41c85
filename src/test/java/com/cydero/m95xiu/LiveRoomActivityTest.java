/*
 * Drives the live room end to end. Each test logs in viewer 10001, opens anchor 20001's room with
 * the anchor's JSON as the hall does, and waits for the socket and the first answers. Other users
 * join through extra LiveWebSocket clients, while RoomServer pushes server-side events such as
 * drops, guard changes and the end of a show. Results are read from views, from UserManager's copy
 * of the user and from the server's store. Time-driven behaviour is reached by moving the main
 * looper's clock with later() or advance().
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.db.bean.GiftBean;
import com.cydero.m95xiu.live.GiftPanelController;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.bean.SeatUser;
import com.cydero.m95xiu.live.helper.anim.LiveAnimState;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonArray;
import lib.json.JsonObject;
import standin.BackendServer;
import standin.RoomServer;
import standin.Store;

/**
 * The live room as the hall opens it (LiveActions.openAnchorRoom: the anchor's JSON as anchor_msg),
 * against the backend and room socket stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    /**
     * The room belongs to this uid: member sockets join by it, and gifts, songs and apples land on
     * it.
     */
    private static final int ANCHOR = 20001;
    private static final int VIEWER = 10001;
    /**
     * The backend's records, fresh for each test; tests change balances or levels here to set up
     * the server's view of a user.
     */
    private Store store;
    private LiveRoomActivity room;
    private LiveWebSocket anchorSocket;
    /**
     * Every extra socket a test opens, closed in leave() so that none stays connected.
     */
    private final List<LiveWebSocket> sockets = new ArrayList<LiveWebSocket>();

    @Before
    public void startServers() throws Exception {
        store = BackendServer.start().store();
        // Settings the room reads on entry are reset so that each test starts alike: the guide off
        // and the record of opened eggs cleared.
        UserManager.getInstance().setShowGuide(false);
        UserManager.getInstance().setOpenedEggUserIds("");
        logIn(VIEWER);
    }

    @After
    public void leave() {
        // A static flag that the backpack tab sets; left on, it would carry into later tests' gift
        // panels.
        GiftPanelController.bagMode = false;
        // Skips rooms that are already closing, such as those ended by a kick or the back button.
        if (room != null && !room.isFinishing()) {
            room.finish();
        }
        for (LiveWebSocket socket : sockets) {
            socket.close();
        }
    }

    private void logIn(int uid) throws Exception {
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(store.user(uid).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    /**
     * Opens the anchor's room and waits until its socket has entered and the room's first requests
     * are answered (the anchor's level, asked last, is shown).
     */
    private void enter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        // The room is given the anchor's public JSON, the form the hall passes.
        intent.putExtra("anchor_msg", store.user(ANCHOR).toJson().toString());
        room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        // Both waits are needed, because the socket can be up before the anchor's level has been
        // asked for and answered.
        Idle.until(() -> room.connectState == 1);
        Idle.until(() -> text(R.id.tv_updata).startsWith("差"));
    }

    /** Lets the room's delayed work run, as that much time passes. */
    private static void later(long millis) {
        // Unlike Idle.until, this moves the looper's clock, so posted delays up to millis run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** Whether a view or one inside it shows this text. */
    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Android matches views whose text contains the string, ignoring case, at any depth below
        // the view.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The public chat's lines as they are drawn. */
    private String feed() {
        ListView list = (ListView) room.findViewById(R.id.list_live_public_chat);
        ListAdapter adapter = list.getAdapter();
        StringBuilder lines = new StringBuilder();
        // Before the chat list has an adapter, the feed is empty instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            lines.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_chat)).getText()).append('\n');
        }
        return lines.toString();
    }

    /** The anchor in the room on a socket of their own, as the anchor's app would be. */
    private LiveWebSocket anchor() throws Exception {
        anchorSocket = member(ANCHOR);
        return anchorSocket;
    }

    /** A user in the room on a socket of their own, as that user's app would be. */
    private LiveWebSocket member(int uid) throws Exception {
        final boolean[] entered = {false};
        // The room id given to the socket is the anchor's uid, so the member joins this room.
        LiveWebSocket socket = new LiveWebSocket(AppConfig.socketHost(), AppConfig.socketPort(),
                store.user(uid).session, uid + "", ANCHOR + "");
        // Added to the list before the wait, so leave() closes it even if the wait times out.
        sockets.add(socket);
        socket.setListener(new LiveWebSocket.LiveWebSocketListener() {
            @Override
            public void onEvent(int eventType, int returnCode, Object target) {
                // A one-element array, because the listener can't assign a captured local; event
                // -2 sets it and it stays set.
                entered[0] |= eventType == -2;
            }

            @Override
            public void onRequestSent(String route) {
            }

            @Override
            public void onReplyReceived(String route) {
            }
        });
        Idle.until(() -> entered[0]);
        return socket;
    }

    private void sendGift(int giftId, int count) throws Exception {
        // The panel's gift catalogue must be loaded first.
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        // The panel keeps its choice in these static fields, so setting them picks that gift and
        // count for the send button.
        GiftPanelController.giftId = giftId;
        GiftPanelController.giftCount = count;
        room.findViewById(R.id.btn_sned_gift).performClick();
    }

    @Test
    public void enteringTheRoomPlaysTheVideoAndShowsItsTitleAndTheAnchorsLevel() throws Exception {
        enter();
        assertEquals("甜甜的直播间", text(R.id.tv_topbar_title));
        // 200 ms of the room's clock pass before the loading title can go.
        later(200);
        Idle.until(() -> room.findViewById(R.id.tv_live_loading_title).getVisibility() == View.GONE);
        assertTrue(room.getWebSocketClient().isConnected());
        // The anchor, at level 0 with no experience yet, needs the stand-in's 1000 for level 1.
        assertEquals("差1000秀币升级", text(R.id.tv_updata));
    }

    @Test
    public void aGiftSpendsTheSendersCoinsAndPlaysItsEffect() throws Exception {
        enter();
        // Three of gift 506 at 100 each: 30000 - 300 = 29700, in the app and in the store.
        sendGift(506, 3);
        Idle.until(() -> UserManager.getInstance().getUser().getCoins() == 29700);
        assertEquals(29700, store.user(VIEWER).coin);
        // The effect is a view added to the gift animation layer.
        Idle.until(() -> ((ViewGroup) room.findViewById(R.id.fl_gift_anim)).getChildCount() > 0);
    }

    @Test
    public void grabbingASeatTakesItForItsPrice() throws Exception {
        enter();
        View seat = room.findViewById(R.id.seat1);
        // The seat costs 100, seen in the server balance: 30000 - 100 = 29900.
        seat.findViewById(R.id.tv_loot_seat).performClick();
        Idle.until(() -> "已坐下".equals(((TextView) seat.findViewById(R.id.tv_loot_seat)).getText().toString()));
        assertEquals("小明", ((TextView) seat.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(29900, store.user(VIEWER).coin);
    }

    @Test
    public void aSeatTappedOnceTheRoomHasNoSocketSendsNothing() throws Exception {
        enter();
        // The room's socket is put in the list first, so leave() still closes it after the room
        // drops its reference.
        sockets.add(room.webSocketClient);
        room.webSocketClient = null;
        room.findViewById(R.id.seat1).findViewById(R.id.tv_loot_seat).performClick();
        // A second of the clock passes and the balance hasn't moved, so no grab went out.
        later(1000);
        assertEquals(30000, store.user(VIEWER).coin);
    }

    @Test
    public void followingTheAnchorTurnsTheButtonIntoSongRequests() throws Exception {
        enter();
        // Following turns the same button into "点歌", and the follow is kept both in the store and
        // in the app's user.
        room.findViewById(R.id.tv_attention).performClick();
        Idle.until(() -> text(R.id.tv_attention).equals("点歌"));
        assertTrue(store.user(VIEWER).follows.contains(ANCHOR));
        assertTrue(UserManager.getInstance().getUser().isFollowing(ANCHOR + ""));
    }

    @Test
    public void aMutedUserIsToldAndAKickedOneLeavesWithTheKickDialog() throws Exception {
        enter();
        // The anchor on their own socket mutes and then kicks the viewer. The mute shows only a
        // toast, while the kick shows a dialog and covers the video with the loading title again.
        anchor().muteUser(VIEWER + "");
        Idle.until(() -> room.getStateManager().isMuted());
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());

        anchorSocket.kickUser(VIEWER + "");
        Idle.until(() -> room.getStateManager().isKicked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Idle.until(() -> room.findViewById(R.id.tv_live_loading_title).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRedPacketSentInTheRoomCanBeGrabbed() throws Exception {
        enter();
        // Gift 701 is the red packet, at 1000 coins.
        sendGift(701, 1);
        ViewGroup packets = (ViewGroup) room.findViewById(R.id.fl_redpack_parent);
        Idle.until(() -> packets.getChildCount() == 1);
        // Grabbing it pays 200 here, so the server balance ends at 30000 - 1000 + 200 = 29200.
        packets.findViewById(R.id.rl_content_bg).performClick();
        Idle.until(() -> ((TextView) packets.findViewById(R.id.tv_rod)).getText().toString().contains("恭喜你"));
        assertEquals(30000 - 1000 + 200, store.user(VIEWER).coin);
    }

    @Test
    public void theGoldenEggOpensByItselfAndASmashedEggFillsTheBackpack() throws Exception {
        enter();
        // The egg panel appears only after some room time, so advance() moves the clock a second
        // on each failed check.
        Idle.until(() -> room.findViewById(R.id.fl_egg).getVisibility() == View.VISIBLE || advance());
        room.findViewById(R.id.egg_free).performClick();
        // One hit costs 100 coins on the server: 30000 - 100.
        Idle.until(() -> store.user(VIEWER).coin == 29900);
        // The result puts gifts in the app's backpack.
        Idle.until(() -> !UserManager.getInstance().getUser().getBagGifts().isEmpty());
    }

    @Test
    public void closingTheEggPanelDuringAHitStopsTheToolAndShowsNoResult() throws Exception {
        enter();
        Idle.until(() -> room.findViewById(R.id.fl_egg).getVisibility() == View.VISIBLE || advance());
        room.findViewById(R.id.egg_free).performClick();
        // The panel is closed right after the hit is asked for, and the server still charges for
        // it.
        room.findViewById(R.id.iv_close).performClick();
        Idle.until(() -> store.user(VIEWER).coin == 29900);
        // Three seconds let any delayed work run, and still neither the tool nor the result shows
        // once the panel is closed.
        later(3000);
        assertEquals(View.GONE, room.findViewById(R.id.iv_tool_first).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.rl_result).getVisibility());
    }

    @Test
    public void anEggTheServerFindsTooDearIsRefusedForWantOfCoins() throws Exception {
        enter();
        // Only the server's copy drops to 50 while the app still holds 30000, so the refusal can
        // come only from the server's answer.
        store.user(VIEWER).coin = 50;
        Idle.until(() -> room.findViewById(R.id.fl_egg).getVisibility() == View.VISIBLE || advance());
        room.findViewById(R.id.egg_free).performClick();
        Idle.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused hit takes nothing.
        assertEquals(50, store.user(VIEWER).coin);
    }

    /** One more second of the room's time; false, so a wait goes on. */
    private static boolean advance() {
        // A whole second per check is coarse, so the apples test uses advance(100) to stop between
        // steps.
        return advance(1000);
    }

    private static boolean advance(long millis) {
        later(millis);
        return false;
    }

    @Test
    public void aSecondRedPacketGetsItsFullFiveSecondsToBeGrabbed() throws Exception {
        enter();
        sendGift(701, 1);
        ViewGroup packets = (ViewGroup) room.findViewById(R.id.fl_redpack_parent);
        Idle.until(() -> packets.getChildCount() == 1);
        // The uptime when the first packet appeared, the base for the wait below.
        long firstShown = SystemClock.uptimeMillis();
        TextView packetId = (TextView) packets.findViewById(R.id.tv_id);
        String first = packetId.getText().toString();
        // The second packet is sent three seconds into the first one's life.
        later(3000);
        sendGift(701, 1);
        // The same id view now shows the second packet's id.
        Idle.until(() -> !first.equals(packetId.getText().toString()));
        // The first packet's five seconds are over; the second's, shown 3 s or more later, are not.
        later(Math.max(0, firstShown + 6500 - SystemClock.uptimeMillis()));
        // Exactly one packet is still shown.
        assertEquals(1, packets.getChildCount());
    }

    @Test
    public void aKickWithNoOperatorTellsTheUserWithoutAName() throws Exception {
        enter();
        // Event 5 is handed straight to the room, with a kick result for the viewer and no
        // operator field.
        room.onEvent(5, 0, new KickOrMuteInfo(new JsonObject("{\"result\":1,\"target\":{\"uid\":10001}}")));
        assertEquals("您已被踢出此房间,开通尊贵VIP拥有踢人/防踢权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_explain)).getText().toString());
    }

    @Test
    public void aPaymentMadeWithNoGuessGameShownKeepsTheRoom() throws Exception {
        enter();
        // A successful payment while no guess game is open; two seconds later the room is still
        // there.
        room.onPayResult(true, "", null);
        later(2000);
        assertFalse(room.isFinishing());
    }

    @Test
    public void theVipOfferAfterAKickIsNotBoughtWhileUnpaid() throws Exception {
        UserManager.getInstance().setVipPrice("1,3;30.0,80.0;1,3;100.0,280.0");
        enter();
        // Kicked by the anchor; confirming the kick dialog opens the VIP offer, whose term list is
        // the fifth child beside the explanation.
        anchor().kickUser(VIEWER + "");
        Idle.until(() -> room.getStateManager().isKicked());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        ListView terms = (ListView) ((ViewGroup) vip.findViewById(R.id.tv_explain).getParent()).getChildAt(4);
        terms.performItemClick(terms.getChildAt(0), 0, 0);
        // With nothing paid, the purchase fails and the user stays without SVIP.
        assertEquals("购买SVIP失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().getUser().isSvip());
    }

    @Test
    public void theHomeKeyLeavesANotificationAndSwipingItAwayClosesTheRoom() throws Exception {
        enter();
        // The room treats the system-dialogs broadcast with reason "homekey" as leaving by Home.
        room.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        later(10);
        NotificationManager manager = (NotificationManager) room.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification the room posts under id 102561.
        assertNotNull(shadowOf(manager).getNotification(102561));

        // The room's own delete action for that notification makes it finish.
        room.sendBroadcast(new Intent("action_notification_delete"));
        later(10);
        assertTrue(room.isFinishing());
    }

    @Test
    public void aDroppedSocketIsConnectedAgain() throws Exception {
        enter();
        LiveWebSocket first = room.getWebSocketClient();
        // State 2 comes with the drop, and two seconds of clock let the room reconnect.
        RoomServer.get().dropConnections();
        Idle.until(() -> room.connectState == 2);
        later(2000);
        // The room must hold a different client object, not the old one revived.
        Idle.until(() -> room.connectState == 1 && room.getWebSocketClient() != first);
    }

    @Test
    public void aRingingPhoneStopsTheVideo() throws Exception {
        enter();
        later(200);
        Idle.until(() -> room.findViewById(R.id.tv_live_loading_title).getVisibility() == View.GONE);
        // The phone-state broadcast goes first, then ringing is set on the shadow telephony
        // service; the video stopping shows as the loading title coming back.
        room.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        later(10);
        TelephonyManager phone = (TelephonyManager) room.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Idle.until(() -> room.findViewById(R.id.tv_live_loading_title).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aUserReportedFromTheMenuIsKeptByTheServer() throws Exception {
        enter();
        // Menu action 6 on user 10002 starts the report screen.
        room.onUserMenuAction(6, AudienceUser.parse(new JsonObject(store.user(10002).toJson().toString())));
        Intent report = shadowOf(room).getNextStartedActivity();
        InformActivity inform = Robolectric.buildActivity(InformActivity.class, report).setup().get();
        ((EditText) inform.findViewById(R.id.et_inform_reason)).setText("广告");
        inform.findViewById(R.id.btn_inform_submit).performClick();
        // After the submit the screen closes, and the store holds the report as from->to: reason.
        Idle.until(inform::isFinishing);
        assertEquals("[10001->10002: 广告]", store.reports.toString());
    }

    @Test
    public void aFollowerRequestsASongThatTheAnchorIsPaidFor() throws Exception {
        enter();
        // The first tap follows the anchor; once the button reads "点歌", the second tap opens the
        // song list.
        room.findViewById(R.id.tv_attention).performClick();
        Idle.until(() -> text(R.id.tv_attention).equals("点歌"));
        room.findViewById(R.id.tv_attention).performClick();
        Intent pick = shadowOf(room).getNextStartedActivity();
        SongActivity songs = Robolectric.buildActivity(SongActivity.class, pick).setup().get();
        ListView list = (ListView) songs.findViewById(R.id.lv_songs);
        // Waits until every song in the store is listed.
        Idle.until(() -> list.getCount() == store.songs.size());
        list.performItemClick(null, 0, 0);
        // The song screen's own result intent is handed back to the room.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, shadowOf(songs).getResultIntent());
        // The request costs the viewer 500, and the anchor gains the same 500.
        Idle.until(() -> store.user(VIEWER).coin == 29500);
        assertEquals(500, store.user(ANCHOR).coin);
    }

    /** The viewer, with these fields of the server's user object changed. */
    private void logInAs(String key, Object value, String key2, Object value2) throws Exception {
        // Only the saved login info changes, not the store, so the server's view of the viewer
        // stays as it was.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin, new JsonObject(
                store.user(VIEWER).ownJson().put(key, value).put(key2, value2).toString()));
    }

    private static AudienceUser user(int uid, int level, int vipType, int role, boolean guard) throws Exception {
        // Only these five fields are given, so anything else in the AudienceUser is what parse
        // makes of a missing key.
        return AudienceUser.parse(new JsonObject("{\"uid\":" + uid + ",\"level\":" + level + ",\"vip_type\":"
                + vipType + ",\"role\":" + role + ",\"guard\":" + guard + "}"));
    }

    @Test
    public void kickingNeedsLevelNineAndMutingLevelFourOverTheTargetAndSparesAnchorAndGuards() throws Exception {
        enter();
        // The viewer becomes vip_type 2 at level 9.
        logInAs("vip_type", 2, "level", 9);
        // The anchor, a guard and a user with role 2 can't be kicked, whatever their level.
        assertFalse(room.canKickUser(user(ANCHOR, 1, 0, 0, false)));
        assertFalse(room.canKickUser(user(10002, 1, 0, 0, true)));
        assertFalse(room.canKickUser(user(10002, 1, 0, 2, false)));
        // A target without VIP can be kicked even at level 30. A vip_type 1 target can be kicked
        // only below the viewer's level 9, so level 8 yes and level 9 no, with a toast.
        assertTrue(room.canKickUser(user(10002, 30, 0, 0, false)));
        assertTrue(room.canKickUser(user(10002, 8, 1, 0, false)));
        assertFalse(room.canKickUser(user(10002, 9, 1, 0, false)));
        assertEquals("只能踢出比你等级低的SVIP/VIP用户", ShadowToast.getTextOfLatestToast());

        // At level 8 the viewer can no longer kick even a level 1 user, but can still mute one who
        // isn't a guard.
        logInAs("vip_type", 2, "level", 8);
        assertFalse(room.canKickUser(user(10002, 1, 0, 0, false)));
        assertTrue(room.canMuteUser(user(10002, 1, 0, 0, false)));
        assertFalse(room.canMuteUser(user(10002, 1, 0, 0, true)));

        // With role 2 the level doesn't count: a level 1 viewer kicks and mutes a guarded, level
        // 30, vip_type 2 target.
        logInAs("role", 2, "level", 1);
        assertTrue(room.canKickUser(user(10002, 30, 2, 0, true)));
        assertTrue(room.canMuteUser(user(10002, 30, 2, 0, true)));
    }

    @Test
    public void theRoomsManagerKicksAUserOfAnyLevel() throws Exception {
        // The target is made level 30 on the server before joining, so the kick below can't rest
        // on a level lead.
        store.user(VIEWER).level = 30;
        member(VIEWER);
        // The app is logged in as 10003 for the room, and 10001 is present only through its own
        // socket.
        logIn(10003);
        enter();
        // Menu action 3 on 10001, after which the feed tells of the half-hour kick.
        room.onUserMenuAction(3, AudienceUser.parse(new JsonObject(store.user(VIEWER).toJson().toString())));
        Idle.until(() -> feed().contains("踢出房间半小时"));
    }

    /** The gift panel's cell of a gift, as the panel shows it. */
    private static View giftCell(View view, int giftId) {
        // A cell is any view tagged with that gift's GiftBean; the first match in depth-first
        // order is returned, or null.
        if (view.getTag() instanceof GiftBean && ((GiftBean) view.getTag()).getId() == giftId) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = giftCell(((ViewGroup) view).getChildAt(i), giftId);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void aRedPacketPickedForAnotherUserGoesToTheHostAndThePanelNamesThem() throws Exception {
        enter();
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        // Menu action 5 on 10002 opens the gift panel with 10002 as the receiver.
        room.onUserMenuAction(5, AudienceUser.parse(new JsonObject(store.user(10002).toJson().toString())));
        TextView receiver = (TextView) room.findViewById(R.id.tv_give_name);
        // Waits for the receiver's name and the red packet's cell together.
        Idle.until(() -> "小红".equals(receiver.getText().toString()) && giftCell(room.findViewById(R.id.rl_gift_tabs), 701) != null);
        giftCell(room.findViewById(R.id.rl_gift_tabs), 701).performClick();
        // Picking the red packet switches the receiver to the anchor.
        assertEquals("甜甜", receiver.getText().toString());
    }

    @Test
    public void anEffectGiftPickedInTheBackpackKeepsItsKindAfterTheGridRedraws() throws Exception {
        enter();
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        // The room is put in its gift-animation state before the backpack is filled.
        room.updateAnimState(LiveAnimState.LAE_GIFT);
        // Two of gift 4 go into the backpack.
        UserManager.getInstance().getUser().updateBackpack(new JsonArray("[{\"gift_id\":4,\"count\":2}]"));
        View panel = room.findViewById(R.id.rl_gift_tabs);
        ArrayList<View> bag = new ArrayList<View>();
        panel.findViewsWithText(bag, "背包", View.FIND_VIEWS_WITH_TEXT);
        // The backpack tab is found by its label.
        bag.get(0).performClick();
        // The grid is redrawn for the backpack, so the cell is looked up again instead of reused.
        Idle.until(() -> giftCell(panel, 4) != null);
        giftCell(panel, 4).performClick();
        later(100);
        // After the pick, the panel still labels it an effect gift.
        assertTrue(shows(panel, "特效礼物"));
    }

    @Test
    public void aGiftIsPaidFromTheBackpackWhenEnoughAreThereElseFromCoinsThatMustCoverIt() throws Exception {
        enter();
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        UserManager.getInstance().getUser().updateBackpack(new JsonArray("[{\"gift_id\":506,\"count\":3}]"));
        // 2 means paid from the backpack: 3 held cover 3, but 4 don't and get 0, with a toast
        // giving what is left.
        assertEquals(2, room.checkGiftCost(true, 506, 3));
        assertEquals(0, room.checkGiftCost(true, 506, 4));
        assertEquals("哥哥背包礼物数量不足,剩余3", ShadowToast.getTextOfLatestToast());
        // 1 means paid in coins: 30 of gift 701 at 1000 each is exactly 30000, while 31 comes to
        // 31000 and is refused with a failure toast.
        assertEquals(1, room.checkGiftCost(false, 701, 30));
        assertEquals(0, room.checkGiftCost(false, 701, 31));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Gift id 999 also gets 0.
        assertEquals(0, room.checkGiftCost(false, 999, 1));
    }

    @Test
    public void aSeatCostingTheWholeBalanceCanBeTakenButNotOnesOwnSeat() throws Exception {
        enter();
        SeatUser free = new SeatUser(new JsonObject("{\"index\":1,\"price\":30000}"));
        // A price equal to the whole 30000 balance passes, and one coin more fails.
        assertTrue(room.checkSeatCost(free));
        SeatUser dearer = new SeatUser(new JsonObject("{\"index\":1,\"price\":30001}"));
        assertFalse(room.checkSeatCost(dearer));
        // A seat already held by the viewer fails despite its price of 1, with a toast.
        SeatUser own = new SeatUser(new JsonObject("{\"index\":1,\"price\":1,\"user\":{\"uid\":10001}}"));
        assertFalse(room.checkSeatCost(own));
        assertEquals("您已抢到该座位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithACarDrivesInWithTheCarsNameAndTheNextCarFollows() throws Exception {
        enter();
        // The cars come with the gift catalogue, which the room asks for.
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        // The same user joins twice, so two car entries arrive one after the other.
        member(10004);
        member(10004);
        ViewGroup cars = (ViewGroup) room.findViewById(R.id.fl_car_anim);
        // One car shows at a time, and the second waits.
        Idle.until(() -> cars.getChildCount() == 1);
        View first = cars.getChildAt(0);
        ArrayList<View> named = new ArrayList<View>();
        first.findViewsWithText(named, "阿星 法拉利", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, named.size());
        // Its drive takes 3 s and it stays 2 s more; the car's vibrate flag shook the phone on the way.
        later(5100);
        // Some vibration pattern was set.
        assertNotNull(shadowOf((Vibrator) room.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        Idle.until(() -> cars.getChildCount() == 1 && cars.getChildAt(0) != first);
    }

    @Test
    public void carAnimationTurnedOffInSettingsStaysOffAndNoCarDrivesIn() throws Exception {
        // The setting is turned off in one settings screen, and a fresh settings screen shows it
        // still off, so it is stored.
        CheckBox carAnim = (CheckBox) MineScreens.start(SettingActivity.class, null).findViewById(R.id.cb_car_anim);
        assertEquals("座驾动画", carAnim.getText().toString());
        assertTrue(carAnim.isChecked());
        carAnim.performClick();
        assertFalse(UserManager.getInstance().isCarAnimEnabled());
        assertFalse(((CheckBox) MineScreens.start(SettingActivity.class, null).findViewById(R.id.cb_car_anim)).isChecked());

        // 阿星 drives in his 法拉利: the feed tells of it, but no car comes on.
        enter();
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        member(10004);
        // The feed's entry is awaited first, so a car, had one come, would already be on the
        // layer.
        Idle.until(() -> feed().contains("法拉利"));
        assertEquals(0, ((ViewGroup) room.findViewById(R.id.fl_car_anim)).getChildCount());
    }

    @Test
    public void aSeatTakenByAnotherShowsTheirChairWhichOffersTheSeatAtItsNewPrice() throws Exception {
        enter();
        // 10002 is given 100 coins before grabbing seat 2.
        store.user(10002).coin = 100;
        member(10002).grabSeat(2, 1);
        ViewGroup chairs = (ViewGroup) room.findViewById(R.id.fl_chair_anim);
        // The taker's chair appears on the chair layer with their nickname and a running
        // animation.
        Idle.until(() -> chairs.getChildCount() == 1);
        assertEquals("小红", ((TextView) chairs.findViewById(R.id.tv_chair_nickname)).getText().toString());
        View chair = chairs.findViewById(R.id.iv_chair_bg);
        assertTrue(((AnimationDrawable) chair.getBackground()).isRunning());
        chair.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer quotes the seat's new price of 200 coins.
        assertEquals("200秀币抢座位", ((TextView) offer.findViewById(R.id.tv_explain)).getText().toString());
        // Accepting is refused with a countdown toast while the server holds the seat.
        offer.findViewById(R.id.tv_ok).performClick();
        // The server keeps a seat just taken for some seconds.
        Idle.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("该座位\\d+秒后开抢"));
        // Four more seconds and the chair is gone.
        later(4000);
        assertEquals(0, chairs.getChildCount());
    }

    @Test
    public void theAnchorsGainFromAGiftFloatsUpAsPlusNAndGoes() throws Exception {
        enter();
        ViewGroup floats = (ViewGroup) room.findViewById(R.id.fl_exp_anim);
        // The float's animation runs out within one idle of the looper, so what it shows is noted as it is added.
        List<String> shown = new ArrayList<String>();
        floats.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // A child that isn't a TextView fails the test here with a ClassCastException.
                shown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        sendGift(506, 3);
        // Waits until something has been shown and the layer is empty again.
        Idle.until(() -> !shown.isEmpty() && floats.getChildCount() == 0);
        // A single float reading " + 300", the 300 coins of three 506 gifts.
        assertEquals("[ + 300]", shown.toString());
    }

    @Test
    public void theHeadlineTellsTheAnchorsRankAndABroadcastCrossesTheMarquee() throws Exception {
        enter();
        // The level strip asks for the rank as it is filled; a tap asks for the round's figures too.
        Idle.until(() -> text(R.id.tv_free_gift).equals("第1名"));
        room.findViewById(R.id.rl_free_gift).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && shows(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本轮头条热度0\n离第一名还差0热度"));

        // 10002 starts with 600 coins and the broadcast leaves 100, so it costs 500.
        store.user(10002).coin = 600;
        member(10002).sendBroadcast("今晚有惊喜");
        HorizontalScrollView marquee = (HorizontalScrollView) room.findViewById(R.id.horizontalScrollView);
        // The marquee holds one text that names the sender and ends with the anchor's room.
        Idle.until(() -> marquee.getChildCount() == 1
                && ((TextView) marquee.getChildAt(0)).getText().toString().contains("小红 喊话：今晚有惊喜（来自"));
        assertTrue(((TextView) marquee.getChildAt(0)).getText().toString().endsWith("甜甜 的直播间）   "));
        assertEquals(100, store.user(10002).coin);
    }

    @Test
    public void theAnchorNamingTheViewerAGuardAndTakingItBackIsToldInTheFeed() throws Exception {
        enter();
        // The server names the viewer a guard and later takes it back, and each time both the feed
        // and the app's user change.
        RoomServer.get().setGuard(ANCHOR, VIEWER, true);
        Idle.until(() -> feed().contains("指定为守护"));
        assertTrue(UserManager.getInstance().getUser().isGuard());
        assertTrue(feed(), feed().contains("甜甜将  我指定为守护(守护拥有踢人/禁言权限"));

        RoomServer.get().setGuard(ANCHOR, VIEWER, false);
        Idle.until(() -> feed().contains("的守护身份"));
        assertFalse(UserManager.getInstance().getUser().isGuard());
        assertTrue(feed(), feed().contains("甜甜解除 我的守护身份"));
    }

    @Test
    public void whenTheAnchorStopsTheOfflineViewRecommendsALiveAnchorWhoseRoomATapOpens() throws Exception {
        // Anchor 20002 is set live before entry so there is someone to recommend.
        store.user(20002).liveStatus = 1;
        enter();
        RoomServer.get().endLive(ANCHOR);
        // The room asks for other anchors at once in its first 10 s, else 5 s later. The first one
        // recommended takes the middle place.
        Idle.until(() -> room.findViewById(R.id.recommend_second) != null
                && room.findViewById(R.id.recommend_second).getVisibility() == View.VISIBLE || advance());
        // The offline view shows with only the middle place filled, and the first place is left
        // invisible.
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_parent).getVisibility());
        View anchor = room.findViewById(R.id.recommend_second);
        assertTrue(shows(anchor, "阿杰"));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.recommend_first).getVisibility());

        anchor.performClick();
        // The tap opens another room with 20002's JSON, as the hall would.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20002, new JsonObject(next.getStringExtra("anchor_msg")).optInt("uid"));
    }

    @Test
    public void applesGatheredWhileWatchingGoToTheAnchorWithTheAppleButton() throws Exception {
        enter();
        // Each apple comes after the button's five frames (a second), when the room asks again; the
        // wait goes in small steps, so it ends before the next one is asked for.
        TextView apples = (TextView) room.findViewById(R.id.tv_free_gift_count);
        // advance(100) moves the clock 100 ms per check, so the count is caught at 2.
        Idle.until(() -> apples.getText().toString().equals("2") || advance(100));
        room.findViewById(R.id.iv_free_gift).performClick();
        Idle.until(() -> feed().contains("送出 小苹果"));
        assertTrue(feed(), feed().contains(" 我送出 小苹果 x2 "));
        // The tap gives every held apple and resets the count.
        assertEquals("0", apples.getText().toString());
        Store.Given given = store.given.get(store.given.size() - 1);
        // The server records gift id 0, count 2, from the viewer to the anchor.
        assertEquals("10001->20001: 0 x2", given.from + "->" + given.to + ": " + given.giftId + " x" + given.count);
    }

    @Test
    public void leavingWithTheBackButtonAndEnteringAgainGivesAWorkingRoom() throws Exception {
        enter();
        LiveRoomActivity first = room;
        // The back button finishes the room at once.
        room.findViewById(R.id.tv_back_tv).performClick();
        assertTrue(first.isFinishing());

        // The second entry must get a working socket of its own.
        enter();
        member(10002);
        // A member joining shows up in the new room's feed.
        Idle.until(() -> feed().contains("小红"));
        assertTrue(room.getWebSocketClient().isConnected());
    }
}
