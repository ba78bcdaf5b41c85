/*
 * Exercises the live room's chat from a viewer's side against a BackendServer started before each
 * test, whose Store supplies the users. A test first joins other users through their own
 * LiveWebSocket connections with other. It then opens LiveRoomActivity with enter, which logs the
 * viewer in and waits until the activity's socket is connected. other must run before enter,
 * because other overwrites the UserManager login with the joining user's. The rows, texts and feed
 * helpers read lists as drawn, Idle.until polls until replies arrive, and leave closes every extra
 * socket and tears down the activity.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.bean.AudienceUser;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/**
 * The room's chat as a viewer uses it: the public feed, whispers, the audience tab and the user menu.
 * It drives LiveRoomActivity, so it runs once the room cluster compiles (it belongs in src/test/java
 * then).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
    /**
     * Uid of the room's anchor: every extra socket joins this room, and enter passes this user's
     * JSON in the anchor_msg extra.
     */
    private static final int ANCHOR = 20001;
    private Store store;
    /**
     * Sockets opened by other, kept so leave can close them; JUnit builds a new instance per test,
     * so the list starts empty each time.
     */
    private final List<LiveWebSocket> others = new ArrayList<LiveWebSocket>();
    /**
     * Set only by enter, so it stays null in a test that never opens the room, which leave checks
     * before tearing down.
     */
    private ActivityController<LiveRoomActivity> room;

    /** Another member of the room, on a socket of its own. */
    static class Other implements LiveWebSocket.LiveWebSocketListener {
        /**
         * Becomes true once an event of type -2 arrives; the |= keeps it true whatever events
         * follow, and other waits on it before returning.
         */
        boolean entered;

        public void onEvent(int eventType, int returnCode, Object target) {
            entered |= eventType == -2;
        }

        /**
         * Request and reply callbacks are not needed here; only onEvent matters for knowing when
         * the socket has entered.
         */
        public void onRequestSent(String route) {
        }

        public void onReplyReceived(String route) {
        }
    }

    @Before
    public void startServers() throws Exception {
        // Keeps the server's Store so tests can look up users and, in the role test, log in again
        // with another role.
        store = BackendServer.start().store();
    }

    @After
    public void leave() {
        // Closes each joined user's socket so its connection does not outlive the test.
        for (LiveWebSocket socket : others) {
            socket.close();
        }
        if (room != null) {
            // Takes the activity through pause, stop and destroy, the order its lifecycle requires
            // after setup.
            room.pause().stop().destroy();
        }
    }

    /**
     * Saves the user's own JSON with role merged in as the login; role 0 is used for plain viewers
     * and 2 where the tests expect kick and mute rights.
     */
    private static void logIn(Store.User user, int role) throws Exception {
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(user.ownJson().put("role", role).toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    /**
     * Joins uid to the anchor's room over its own socket with that user's session, and blocks
     * until the listener sees event -2. It leaves UserManager logged in as uid, so the viewer must
     * be logged in afterwards by enter.
     */
    private LiveWebSocket other(int uid) throws Exception {
        Store.User user = store.user(uid);
        logIn(user, 0);
        final Other other = new Other();
        LiveWebSocket socket = new LiveWebSocket(AppConfig.socketHost(), AppConfig.socketPort(), user.session,
                uid + "", ANCHOR + "");
        socket.setListener(other);
        others.add(socket);
        Idle.until(() -> other.entered);
        return socket;
    }

    /** Opens the anchor's room as the hall does, logged in as uid with the given role. */
    private LiveRoomActivity enter(int uid, int role) throws Exception {
        logIn(store.user(uid), role);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra("anchor_msg", store.user(ANCHOR).toJson().toString());
        // setup runs create, start and resume, but the socket connects later, so the activity is
        // only returned once isConnected is true.
        room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        final LiveRoomActivity activity = room.get();
        Idle.until(() -> activity.getWebSocketClient() != null && activity.getWebSocketClient().isConnected());
        return activity;
    }

    /** The rows of a list as they are drawn, after the list's own header rows (the pull-to-refresh list has one). */
    private static List<View> rows(LiveRoomActivity room, int listId) {
        View view = room.findViewById(listId);
        // A PullToRefreshBase is unwrapped to the ListView inside it; a plain ListView is used as
        // is.
        ListView list = (ListView) (view instanceof PullToRefreshBase ? ((PullToRefreshBase) view).getRefreshableView() : view);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        // The adapter returned by a ListView with headers counts those header rows too, so the
        // loop starts after them: with one header and three messages the count is 4 and rows 1 to
        // 3 are read. A null adapter gives an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /**
     * Joins each row's text with a newline so contains can match a line or a fragment; a row
     * without textId would throw on the null view.
     */
    private static String texts(List<View> rows, int textId) {
        StringBuilder text = new StringBuilder();
        for (View row : rows) {
            text.append(((TextView) row.findViewById(textId)).getText()).append('\n');
        }
        return text.toString();
    }

    private static String feed(LiveRoomActivity room, int listId) {
        return texts(rows(room, listId), R.id.tv_chat);
    }

    @Test
    public void aLineTypedAndSentComesBackIntoThePublicFeedAndANameThereOpensItsMenu() throws Exception {
        LiveWebSocket other = other(10002);
        final LiveRoomActivity activity = enter(10001, 0);
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("大家好");
        activity.findViewById(R.id.tv_chat_send).performClick();
        // Sent from the other socket with 10001 as the second argument; the feed shows it
        // addressed to the viewer.
        other.sendChat("欢迎小明", "10001", "0");

        // The two lines come over two sockets, in either order.
        Idle.until(() -> feed(activity, R.id.list_live_public_chat).contains("小红对  我说：欢迎小明")
                && feed(activity, R.id.list_live_public_chat).contains(" 我说：大家好"));

        // A tap on a name in the feed opens that user's menu.
        for (View row : rows(activity, R.id.list_live_public_chat)) {
            TextView line = (TextView) row.findViewById(R.id.tv_chat);
            Spanned text = (Spanned) line.getText();
            // Checks every ClickableSpan in each line and clicks only the one whose covered text
            // equals user 10002's nickname, which opens that user's menu dialog.
            for (ClickableSpan name : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(name), text.getSpanEnd(name)).toString().equals("小红")) {
                    name.onClick(line);
                }
            }
        }
        assertEquals("小红", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_name)).getText());
        ((AdapterView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_chat)).performItemClick(null, 2, 2);
        assertTrue(activity.getChatInput().getEditText().isWhisper());
        assertEquals(10002, activity.getChatInput().getEditText().getReciverChater().getId());
    }

    @Test
    public void aWhisperShowsInThePrivateTabAndRaisesItsBadge() throws Exception {
        LiveWebSocket other = other(10002);
        final LiveRoomActivity activity = enter(10001, 0);
        // Waits until the whisper list view exists before sending, so the whisper has somewhere to
        // be drawn.
        Idle.until(() -> activity.findViewById(R.id.list_live_whisper_chat) != null);
        // The arguments are the reverse of the public line, 0 second and 10001 third, and the line
        // must land only in the whisper list.
        other.sendChat("悄悄话", "0", "10001");

        Idle.until(() -> feed(activity, R.id.list_live_whisper_chat).contains("悄悄话"));
        TextView badge = activity.getChatManager().getTabsFragment().getBadgeView();
        // One unread whisper shows the badge with the count 1.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertFalse(feed(activity, R.id.list_live_public_chat).contains("悄悄话"));

        // Tab 1 is the whisper tab; opening it hides the badge.
        activity.getChatManager().getTabsFragment().tabsLayout.getChildAt(1).performClick();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Taps the user's row in the audience tab and the menu entry at position (2 whisper, 4 kick). */
    private static void chooseInUserMenu(LiveRoomActivity activity, String nickname, int position) {
        // Clicks every row whose name matches, so a duplicate nickname would open several menus
        // and only the latest dialog is used.
        for (View row : rows(activity, R.id.lv_locale_audience)) {
            if (((TextView) row.findViewById(R.id.tv_audience_name)).getText().toString().equals(nickname)) {
                row.findViewById(R.id.rl_user_info).performClick();
            }
        }
        // The menu is taken as the most recent dialog, so it must be the one this row click just
        // opened.
        AdapterView options = (AdapterView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_chat);
        options.performItemClick(null, position, position);
    }

    @Test
    public void theAudienceTabListsTheRoomAndItsMenuWhispersOrLetsAManagerKick() throws Exception {
        other(10002);
        // Role 2 gives the viewer the kick right checked in kickAndMuteFollowTheRoleRules.
        final LiveRoomActivity activity = enter(10001, 2);
        // Tab 2 holds the audience list.
        activity.getChatManager().getTabsFragment().tabsLayout.getChildAt(2).performClick();
        Idle.until(() -> texts(rows(activity, R.id.lv_locale_audience), R.id.tv_audience_name).contains("小红"));
        assertTrue(texts(rows(activity, R.id.lv_locale_audience), R.id.tv_audience_name).contains("小明"));

        chooseInUserMenu(activity, "小红", 2);
        assertTrue(activity.getChatInput().getEditText().isWhisper());
        assertEquals(10002, activity.getChatInput().getEditText().getReciverChater().getId());
        // Position 4 kicks; afterwards user 10002 must leave the audience list and a notice must
        // appear in the public feed.
        chooseInUserMenu(activity, "小红", 4);
        Idle.until(() -> !texts(rows(activity, R.id.lv_locale_audience), R.id.tv_audience_name).contains("小红"));
        Idle.until(() -> feed(activity, R.id.list_live_public_chat).contains("踢出房间半小时"));
    }

    @Test
    public void kickAndMuteFollowTheRoleRules() throws Exception {
        other(10002);
        LiveRoomActivity activity = enter(10001, 0);
        // Only ids are set, because the checks depend on whether the target is the anchor and on
        // the logged-in role.
        AudienceUser viewer = new AudienceUser();
        viewer.setId(10002);
        AudienceUser anchor = new AudienceUser();
        anchor.setId(ANCHOR);

        // Each refusal shows a toast, so each one is read right after its call, before the next
        // toast replaces it.
        assertFalse(activity.canKickUser(viewer));
        assertEquals("准爵及以上级别的SVIP才有踢人权限", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.canMuteUser(viewer));
        assertEquals("侍从及以上级别的SVIP才有禁言权限", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.canKickUser(anchor));
        assertEquals("不能踢出主播", ShadowToast.getTextOfLatestToast());

        // The same open activity, now with role 2 saved, allows both kicking and muting the
        // viewer.
        logIn(store.user(10001), 2);
        assertTrue(activity.canKickUser(viewer));
        assertTrue(activity.canMuteUser(viewer));
    }

    @Test
    public void aGiftLineNamesGiverReceiverGiftAndCountAndARedPacketIsHandedOut() throws Exception {
        // Here 10001 sends the gifts and 10002 watches, the reverse of the other tests.
        LiveWebSocket other = other(10001);
        final LiveRoomActivity activity = enter(10002, 0);
        // Gift 506 is sent three times and 701 once, both to the anchor; the feed shows each one
        // as [gift:id]xcount.
        other.sendGift(506, 3, "", ANCHOR);
        other.sendGift(701, 1, "", ANCHOR);

        // The two gifts are sent on a pool's threads, so they may come back in either order.
        Idle.until(() -> feed(activity, R.id.list_live_public_chat).contains("派发")
                && feed(activity, R.id.list_live_public_chat).contains("送给"));
        String feed = feed(activity, R.id.list_live_public_chat);
        // The feed is passed as the message so that a failure prints it whole.
        assertTrue(feed, feed.contains(" 小明送给   甜甜么么哒[gift:506]x3 "));
        assertTrue(feed, feed.contains(" 小明派发   甜甜红包[gift:701]x1 "));
    }

    @Test
    public void theIdleTipOffersALoggedInViewerRechargingAndAGuestLoggingIn() throws Exception {
        // No other user joins; Idle.until keeps polling until the tip shows in the feed.
        final LiveRoomActivity activity = enter(10001, 0);
        Idle.until(() -> feed(activity, R.id.list_live_public_chat).contains("充值"));
        // The viewer is logged in, so only the recharge tip appears and the guest login prompt
        // does not.
        assertFalse(feed(activity, R.id.list_live_public_chat).contains("登录或注册"));
    }
}
