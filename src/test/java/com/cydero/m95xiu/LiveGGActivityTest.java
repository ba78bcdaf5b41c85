/*
 * Drives the guess-game room end to end. Each test logs in a user from the backend's store and
 * opens the room through the app's own discovery entry. It then plays the game page's part by
 * calling the room's "gg" bridge and reading the javascript: URLs the room loads. Other members
 * join through extra LiveWebSocket clients. Assertions check both UserManager's copy and the
 * server's store, so a change must reach both. enter() must run before told(), pageCalls() and
 * rows(), which use the room and page it sets.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.manager.GiftManager;
import com.cydero.m95xiu.live.model.KickOrMuteInfo;
import com.cydero.m95xiu.live.pomelo.LiveWebSocket;
import com.cydero.m95xiu.login.LoginActivity;
import com.cydero.m95xiu.util.AppConfig;
import com.cydero.m95xiu.util.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.RoomServer;
import standin.Store;

/**
 * The guess-game room, opened as a user opens it: the app started, the discovery tab's guess entry
 * tapped; with the backend and room stand-ins running and the game page standing in for its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGGActivityTest {
    /**
     * The room id that member sockets join; the apple test also expects gifts to go to this id.
     */
    private static final int ROOM = 10415094;
    /**
     * Records of the backend started fresh for each test; balances and gifts are read here to see
     * what the server kept.
     */
    private Store store;
    private LiveGGActivity room;
    private WebView page;
    /**
     * Only one extra member is kept, and leave() closes it.
     */
    private LiveWebSocket other;

    @Before
    public void startServers() throws Exception {
        store = BackendServer.start().store();
    }

    @After
    public void leave() {
        if (other != null) {
            other.close();
        }
        if (room != null) {
            room.finish();
        }
    }

    private void logIn(int uid) throws Exception {
        // Saving the store's own view of the user makes UserManager start from the same coins the
        // server holds; logged-in is a separate flag, which the entry test turns off.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(store.user(uid).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    /** Starts the app and taps the discovery tab's guess entry; what that opens, if anything. */
    private Intent tapGuessEntry() throws Exception {
        // The tests expect the screen the launcher activity opens to be MainActivity.
        MainActivity main = (MainActivity) Launcher.start();
        main.findViewById(R.id.tv_tab_find).performClick();
        // The guess entry exists only once the discovery tab has been built, so the test waits for
        // it before checking that it is visible.
        Idle.until(() -> main.findViewById(R.id.miv_guess) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.miv_guess).getVisibility());
        main.findViewById(R.id.miv_guess).performClick();
        // Null when the tap started nothing, as for a user below the entry's level.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the room from the discovery tab and lets its socket and then its page come up. */
    private void enter(int uid) throws Exception {
        logIn(uid);
        Intent entry = tapGuessEntry();
        // The room's own record of the user (coins, apples) comes in answer to the entry; coins
        // moved before it came would be set back by it.
        UserManager.getInstance().getUser().setAppleCount(-1);
        room = Robolectric.buildActivity(LiveGGActivity.class, entry).setup().get();
        Idle.until(() -> room.connectState == 1 && UserManager.getInstance().getUser().getAppleCount() != -1);
        page = (WebView) room.findViewById(R.id.webview);
        // Robolectric's WebView never loads a page by itself, so the room's client is told
        // directly that the page finished; after this the room has sent ggInit, as the first test
        // checks.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    /** What the room last told its game page. */
    private String told() {
        // Every loadUrl("javascript:...") overwrites this, so only the room's newest message to
        // the page can be read.
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The game page calling the room through its "gg" object. */
    private void pageCalls(String method, Object... args) throws Exception {
        // The object the room registered under the name the page uses.
        Object bridge = shadowOf(page).getJavascriptInterface("gg");
        // Every public method with that name is invoked with the same arguments, so an overload
        // with a different arity would fail with IllegalArgumentException.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // Needed when the bridge's class is not public, since reflection refuses the call
                // otherwise, even for public methods.
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    /** The rows of a chat list (or, by another text view, of the audience list), as its adapter draws them. */
    private List<String> rows(int listId, int textId) {
        View view = room.findViewById(listId);
        // Pull-to-refresh lists wrap the real ListView, which holds the adapter.
        ListView list = (ListView) (view instanceof PullToRefreshBase ? ((PullToRefreshBase) view).getRefreshableView() : view);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // Starting at the header count skips header rows, which the ListView's adapter counts with
        // the data rows.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            // Each row is drawn anew with no view to recycle, so the text is what the adapter
            // produces now.
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Depth-first: a view's own text comes before its children's, and nested groups are
        // searched all the way down.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private boolean chatHas(String text) {
        // A substring match, so a row that carries a name before the message still counts.
        for (String row : rows(R.id.list_live_public_chat, R.id.tv_chat)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Another member of the room, on a socket of their own. */
    private LiveWebSocket member(int uid) throws Exception {
        // Event types the listener has seen; the socket is handed out only after -2 appears among
        // them.
        final List<Integer> entered = new ArrayList<Integer>();
        // The member joins the same room with the server's session for that user, separate from
        // the room's own socket.
        other = new LiveWebSocket(AppConfig.socketHost(), AppConfig.socketPort(), store.user(uid).session, uid + "", ROOM + "");
        other.setListener(new LiveWebSocket.LiveWebSocketListener() {
            @Override
            public void onEvent(int eventType, int returnCode, Object target) {
                entered.add(eventType);
            }

            @Override
            public void onRequestSent(String route) {
            }

            @Override
            public void onReplyReceived(String route) {
            }
        });
        Idle.until(() -> entered.contains(-2));
        return other;
    }

    @Test
    public void enteringGreetsTheUserCountsTheRoomAndStartsTheGame() throws Exception {
        enter(10001);
        // The page's start call carries one JSON object between "javascript:ggInit(" and the
        // closing bracket, which is parsed below.
        assertTrue(told().startsWith("javascript:ggInit("));
        assertEquals(View.GONE, room.findViewById(R.id.tv_game_loading).getVisibility());
        JSONObject init = new JSONObject(told().substring("javascript:ggInit(".length(), told().length() - 1));
        assertEquals(10001, init.getInt("uid"));
        // 30000 is user 10001's balance in the store, and the coin tests count from it.
        assertEquals(30000, init.getInt("coins"));
        assertEquals("小明", init.getString("nickname"));
        // The count comes over the room's socket after entry, so it is waited for rather than
        // asserted at once.
        Idle.until(() -> texts(room.getWindow().getDecorView()).contains("(1)"));
    }

    @Test
    public void chatGoesToTheRoomAndComesFromIt() throws Exception {
        enter(10001);
        // First a message from another member must reach this room's chat, then the user's own
        // typed message must come back into it.
        LiveWebSocket hong = member(10002);
        hong.sendChat("大家好", "10002", "");
        Idle.until(() -> chatHas("大家好"));

        ((EditText) room.findViewById(R.id.et_chat_input)).setText("欢迎欢迎");
        // The test passes only once the sent text shows in the chat, so it checks the whole round
        // trip through the room's socket.
        room.findViewById(R.id.tv_chat_send).performClick();
        Idle.until(() -> chatHas("欢迎欢迎"));
    }

    @Test
    public void aGiftSentInTheRoomLowersTheBalance() throws Exception {
        enter(10001);
        // The gift catalogue must be loaded before the tap can send anything.
        Idle.until(() -> GiftManager.getInstance().isLoaded());
        // The tap in the public chat view sends one gift, and the balance falling from 30000 to
        // 29990 shows it cost 10 in both the app and the store.
        room.getMessageManager().getPublicChat().getView().findViewById(R.id.tv_gift_count).performClick();
        Idle.until(() -> UserManager.getInstance().getUser().getCoins() == 29990);
        assertEquals(29990, store.user(10001).coin);
        assertTrue(chatHas("玫瑰"));
    }

    @Test
    public void aGuessThroughThePageMovesTheCoinsTheGameCounts() throws Exception {
        enter(10001);
        // The info reply is awaited by its action field before the guess is made.
        pageCalls("request", "{\"action\":\"info\"}");
        Idle.until(() -> told().startsWith("javascript:ggResponse({\"action\":\"info\""));

        // Bets 100 on egg 2.
        pageCalls("request", "{\"action\":\"guess\",\"egg\":2,\"bet\":100}");
        Idle.until(() -> told().startsWith("javascript:ggResponse({\"action\":\"guess\""));
        JSONObject result = new JSONObject(told().substring("javascript:ggResponse(".length(), told().length() - 1));
        // The stake goes and the prize comes back: if lucky is 2 the prize is 300, giving 30000 -
        // 100 + 300 = 30200; otherwise 29900.
        int coins = 30000 - 100 + result.getInt("prize");
        // For this bet of 100, the prize is 300 when the lucky egg is the one guessed and 0
        // otherwise.
        assertEquals(result.getInt("lucky") == 2 ? 300 : 0, result.getInt("prize"));
        assertEquals(coins, store.user(10001).coin);
        assertEquals(coins, UserManager.getInstance().getUser().getCoins());
    }

    @Test
    public void theExchangeOpenedFromThePageTellsThePageTheNewBalances() throws Exception {
        enter(10001);
        // The page's exchange call starts the exchange screen instead of exchanging anything
        // itself.
        pageCalls("exchange");
        Intent exchange = shadowOf(room).getNextStartedActivity();
        // Built from the very intent the room started, so any extras the room put in it reach the
        // screen.
        LiveGGExchargeActivity screen = Robolectric.buildActivity(LiveGGExchargeActivity.class, exchange).setup().get();
        ((EditText) screen.findViewById(R.id.et_exchange_amount)).setText("300");
        screen.findViewById(R.id.btn_exchange).performClick();
        // 800 diamonds less 300 leaves 500, and 30000 coins plus 300 gives 30300, so one coin per
        // diamond, and the room passes both figures to the page.
        Idle.until(() -> "javascript:ggExchange(500,30300)".equals(told()));
        assertEquals(30300, store.user(10001).coin);
    }

    @Test
    public void theEntryAsksForALoginAndForTheGamesLevel() throws Exception {
        // Logged out, the entry leads to the login screen instead of the room.
        UserManager.getInstance().setLoggedIn(false);
        assertEquals(LoginActivity.class.getName(), tapGuessEntry().getComponent().getClassName());

        // User 10002 is logged in, yet the tap opens nothing, and a toast states the level the
        // entry requires.
        logIn(10002);
        assertEquals(null, tapGuessEntry());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("级及以上才可进入"));
    }

    @Test
    public void aStakeAboveTheCoinsIsRefusedAndChangesNothing() throws Exception {
        enter(10001);
        // 30001 is one more than the 30000 held.
        pageCalls("request", "{\"action\":\"guess\",\"egg\":1,\"bet\":30001}");
        // Any reply is awaited, since a refusal carries no game result.
        Idle.until(() -> told().startsWith("javascript:ggResponse("));
        assertTrue(told().contains("秀币不足"));
        // Neither the server nor the app's copy moved.
        assertEquals(30000, store.user(10001).coin);
        assertEquals(30000, UserManager.getInstance().getUser().getCoins());
    }

    @Test
    public void aLostSocketShowsThePageWaitingAndComesBack() throws Exception {
        enter(10001);
        // Closes the room's socket from the server side.
        RoomServer.get().dropConnections();
        // State 2 follows the drop, and while it lasts the page is covered by the loading view.
        Idle.until(() -> room.connectState == 2);
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_game_loading).getVisibility());
        // Two seconds on the looper's clock let the room's delayed work run, which Idle.until
        // alone never reaches because it doesn't move the clock.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Idle.until(() -> room.connectState == 1);
        Idle.until(() -> room.findViewById(R.id.tv_game_loading).getVisibility() == View.GONE);
    }

    @Test
    public void aWhisperShowsInThePrivateTabAndRaisesItsBadge() throws Exception {
        enter(10001);
        // The whisper list exists only once the room's message tabs are built.
        Idle.until(() -> room.findViewById(R.id.list_live_whisper_chat) != null);
        // Sent from 10002 to 10001 alone.
        member(10002).sendChat("悄悄话", "0", "10001");
        Idle.until(() -> rows(R.id.list_live_whisper_chat, R.id.tv_chat).toString().contains("悄悄话"));
        TextView badge = room.getMessageManager().getTabView().getBadgeView();
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A whisper stays out of the public chat.
        assertFalse(chatHas("悄悄话"));

        // Tapping the tab at index 1 opens the whisper list and hides the badge.
        room.getMessageManager().getTabView().tabsLayout.getChildAt(1).performClick();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Taps the member's row in the audience tab and the menu entry at position (2 whisper, 4 kick). */
    private void chooseInUserMenu(String nickname, int position) {
        // Rows are matched by the shown nickname, and every match is tapped, so with duplicate
        // names only the latest dialog is used.
        ListView list = (ListView) ((PullToRefreshBase) room.findViewById(R.id.lv_locale_audience)).getRefreshableView();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_audience_name)).getText().toString().equals(nickname)) {
                row.findViewById(R.id.rl_user_info).performClick();
            }
        }
        // The menu's title is checked so that a tap on the wrong row fails here instead of acting
        // on someone else.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(nickname, ((TextView) menu.findViewById(R.id.tv_chat_name)).getText().toString());
        ((AdapterView) menu.findViewById(R.id.gv_chat)).performItemClick(null, position, position);
    }

    @Test
    public void theAudienceTabListsTheRoomAndAMembersMenuWhispersButCannotKick() throws Exception {
        enter(10001);
        member(10002);
        // The tab at index 2 holds the audience list.
        room.getMessageManager().getTabView().tabsLayout.getChildAt(2).performClick();
        // Both users must be listed before the menu is used.
        Idle.until(() -> rows(R.id.lv_locale_audience, R.id.tv_audience_name).containsAll(List.of("小明", "小红")));

        // Whisper sets the chat input to whisper mode aimed at 10002.
        chooseInUserMenu("小红", 2);
        assertTrue(room.getChatInput().getEditText().isWhisper());
        assertEquals(10002, room.getChatInput().getEditText().getReciverChater().getId());
        // This room refuses kicking with a toast.
        chooseInUserMenu("小红", 4);
        assertEquals("此房间不能踢人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applesAreEarnedInTheRoomAndATapGivesThemAllToTheHost() throws Exception {
        enter(10001);
        TextView apples = (TextView) room.findViewById(R.id.tv_free_gift_count);
        // The apple's frames turn on the room's clock; after the last one an apple is earned.
        Idle.until(() -> Integer.parseInt(apples.getText().toString()) > 0 || later(200));
        // The count held when tapped; the gift must carry all of it.
        String held = apples.getText().toString();
        room.findViewById(R.id.iv_free_gift).performClick();
        Idle.until(() -> chatHas("小苹果 x" + held + " "));
        // The newest gift record on the server is the one the tap made.
        Store.Given apple = store.given.get(store.given.size() - 1);
        assertEquals(10001, apple.from);
        assertEquals(ROOM, apple.to);
        assertEquals(Integer.parseInt(held), apple.count);
    }

    /** The room's clock moved on; false, so a wait goes on. */
    private static boolean later(long ms) {
        // idleFor moves the clock and runs whatever falls due, unlike the plain idle in
        // Idle.until.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        return false;
    }

    @Test
    public void aKickWithNoOperatorTellsTheUserWithoutAName() throws Exception {
        enter(10001);
        // Event 5 is handed straight to the room, with a kick result for 10001 and no operator
        // field.
        room.onEvent(5, 0, new KickOrMuteInfo(new JsonObject("{\"result\":1,\"target\":{\"uid\":10001}}")));
        // The room's mute state records the kick.
        assertTrue(room.getMuteState().isKicked());
        assertEquals("您已被踢出此房间,开通尊贵VIP拥有踢人/防踢权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_explain)).getText().toString());
    }

    @Test
    public void aKickedUserIsOfferedVipWhichStaysUnboughtWhileUnpaid() throws Exception {
        // The price string is set before anything opens, and the offer's term list below is built
        // from it.
        UserManager.getInstance().setVipPrice("1,3;30.0,80.0;1,3;100.0,280.0");
        enter(10001);
        // Member 10003 kicks 10001 through the server.
        member(10003).kickUser("10001");
        Idle.until(() -> room.getMuteState().isKicked());
        Dialog kick = ShadowDialog.getLatestDialog();
        // Unlike the direct event in the test above, this text names who kicked.
        assertEquals("您被老大踢出房间,开通尊贵VIP拥有踢人/防踢权限",
                ((TextView) kick.findViewById(R.id.tv_explain)).getText().toString());
        // Confirming the kick dialog opens the VIP offer.
        kick.findViewById(R.id.tv_ok).performClick();

        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        // The terms list is the fifth child of the group holding the explanation text, so a layout
        // change there breaks this lookup.
        ListView terms = (ListView) ((ViewGroup) vip.findViewById(R.id.tv_explain).getParent()).getChildAt(4);
        // Picking the first term fails with nothing paid, so the user stays without SVIP, and the
        // kicked room still finishes.
        terms.performItemClick(terms.getChildAt(0), 0, 0);
        assertEquals("购买SVIP失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().getUser().isSvip());
        assertTrue(room.isFinishing());
    }
}
