/*
 * Drives the main screen's mine tab under Robolectric against a BackendServer, checking what the
 * header row and the list rows show for a logged-out user, a fan and an anchor. A test that needs
 * a user logs in through MineScreens first and then calls mineTab, which starts MainActivity,
 * opens the tab and returns the MineFragment. The header and row helpers read views out of the
 * fragment's list, and started reads the next launched activity. Loaded rows and toasts come
 * later, so the tests wait with Idle.until on dataList or the latest toast before asserting.
 */
package com.cydero.m95xiu.fragment;

import static com.cydero.m95xiu.MineScreens.row;
import static com.cydero.m95xiu.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.MineScreens;
import com.cydero.m95xiu.model.AnchorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

/** The mine tab of the main screen: the user's header, and the follows or (an anchor's) own dynamics, page by page. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Started before each test, so every test's logins and added users go to this server's
        // store.
        server = BackendServer.start();
    }

    /**
     * Login state has to be set before this call, because MainActivity is started here and reads
     * it on start.
     */
    private MineFragment mineTab() {
        main = MineScreens.start(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Idling the main looper lets the tab click's fragment work finish, so that
        // findFragmentById finds the MineFragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    /**
     * The header is row 1 of the list, and the follows or dynamics start at row 2, as the row 2
     * and row 3 assertions below rely on.
     */
    private static View header(MineFragment tab) {
        return row(tab.listView, 1);
    }

    private static String started() {
        // This reads from the application's shadow, so it also sees activities started by the
        // tab's views. Each call takes the next intent off the queue.
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The package prefix is stripped, so callers compare short names such as
        // ".login.LoginActivity".
        return intent.getComponent().getClassName().replace("com.cydero.m95xiu", "");
    }

    @Test
    public void loggedOutShowsLogInAndSignUpWithZeroBalances() throws Exception {
        MineFragment tab = mineTab();
        View header = header(tab);
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_sign_up).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_user_name).getVisibility());
        assertEquals("余额：0秀币", text(header, R.id.tv_user_coin));
        assertEquals("秀钻余额：0", text(header, R.id.tv_family_description));
        // With no user logged in, nothing is loaded into the list.
        assertEquals(0, tab.dataList.size());
        header.findViewById(R.id.rl_recharg).performClick();
        assertEquals(".login.LoginActivity", started());
    }

    @Test
    public void aUserSeesTheirBalancesLevelsAndBothFollowsOnce() throws Exception {
        MineScreens.logIn(server, 10002);
        MineFragment tab = mineTab();
        // User 10002 has two follows in the store, so the wait ends once both rows are in.
        Idle.until(() -> tab.dataList.size() >= 2);
        View header = header(tab);
        assertEquals("小红", text(header, R.id.tv_user_name));
        assertEquals("ID:10002", text(header, R.id.tv_user_id));
        assertEquals("秀币余额：0", text(header, R.id.tv_user_coin));
        assertEquals("普通VIP", text(header, R.id.tv_vip_description));
        assertEquals("Lv.1", text(header.findViewById(R.id.exp_wealth), R.id.tv_exp_level));
        assertEquals("升级还需消费1500秀币", text(header.findViewById(R.id.exp_wealth), R.id.tv_exp_text));
        assertEquals("您有3条未读消息", text(header.findViewById(R.id.miv_my_notifications), R.id.tv_go));
        assertEquals("我的关注", text(header, R.id.tv_type));
        // The tip dot shows while notifications are unread. Opening the notifications hides it and
        // empties the count text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_mine_tips).getVisibility());
        header.findViewById(R.id.miv_my_notifications).performClick();
        assertEquals(".NotificationActivity", started());
        assertEquals(View.GONE, main.findViewById(R.id.iv_mine_tips).getVisibility());
        assertEquals("", text(header.findViewById(R.id.miv_my_notifications), R.id.tv_go));

        // The exact count, checked after the clicks, shows the follows were not appended a second
        // time.
        assertEquals(2, tab.dataList.size());
        assertEquals("甜甜", text(row(tab.listView, 2), R.id.tv_attention_name));
        assertEquals("直播中", text(row(tab.listView, 2), R.id.tv_attention_state));
        assertEquals("阿杰", text(row(tab.listView, 3), R.id.tv_attention_name));

        MineScreens.click(tab.listView, 2);
        // Read from main's shadow, because the row click starts the room from the activity.
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cydero.m95xiu.LiveRoomActivity", room.getComponent().getClassName());
        // The anchor travels as JSON under anchor_msg. Parsing it back through AnchorInfo gives
        // 20001, the live follow in row 2.
        assertEquals(20001, new AnchorInfo(new lib.json.JsonObject(room.getStringExtra("anchor_msg"))).anchorId);
    }

    @Test
    public void theFollowsComePageByPageUntilNoneAreLeft() throws Exception {
        Store.User fan = MineScreens.logIn(server, 10002);
        // This adds four follows with IDs 20100 to 20103, making six with the two already there.
        for (int i = 0; i < 4; i++) {
            fan.follows.add(server.store().addUser(20100 + i, "a" + i, "p", "主播" + i).uid);
        }
        MineFragment tab = mineTab();
        // The first page stops at five rows, so the sixth, 主播3, needs one pull-up.
        Idle.until(() -> tab.dataList.size() == 5);
        tab.onPullUpToRefresh(tab.listView);
        Idle.until(() -> tab.dataList.size() == 6);
        assertEquals("主播3", ((AnchorInfo) tab.dataList.get(5)).nickName);
        // A pull-up that adds rows toasts loading_success.
        assertEquals(main.getString(R.string.loading_success), ShadowToast.getTextOfLatestToast());
        tab.onPullUpToRefresh(tab.listView);
        // A pull-up past the end toasts loading_no_more and leaves all six rows in place.
        Idle.until(() -> main.getString(R.string.loading_no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, tab.dataList.size());
    }

    @Test
    public void aFailedLoadSaysSoAndShowsTheEmptyTip() throws Exception {
        MineScreens.logIn(server, 10002);
        // The API base is pointed at a path the server does not serve, so the follows load fails.
        // It is set before mineTab so the tab's first load already uses it.
        System.setProperty("m95xiu.api", server.baseUrl() + "/gone");
        MineFragment tab = mineTab();
        // The failure shows the title_outline toast, and the header falls back to the empty tip.
        Idle.until(() -> main.getString(R.string.title_outline).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("空空如也~\n在直播间关注主播方便以后观看", text(header(tab), R.id.tv_tips));
        assertEquals(0, tab.dataList.size());
    }

    @Test
    public void anAnchorSeesTheirDynamicsOrTheTipAndTheSendButton() throws Exception {
        MineScreens.logIn(server, 20001);
        MineFragment tab = mineTab();
        // Anchor 20001 sees its own two dynamics instead of follows, and the header offers the
        // fans entry.
        Idle.until(() -> tab.dataList.size() == 2);
        assertEquals("谢谢大家的礼物", text(row(tab.listView, 2), R.id.tv_dynamic_content));
        assertEquals("我的动态", text(header(tab), R.id.tv_type));
        assertEquals(View.VISIBLE, header(tab).findViewById(R.id.item_my_fans).getVisibility());
        header(tab).findViewById(R.id.item_my_fans).performClick();
        assertEquals(".MyFansActivity", started());

        // A second anchor with a freshly started MainActivity. 20002 has no dynamics, so the tip
        // and the send button show instead of rows.
        MineScreens.logIn(server, 20002);
        MineFragment empty = mineTab();
        Idle.until(() -> empty.sendButton.getVisibility() == View.VISIBLE);
        assertEquals("你还没发表过动态", text(header(empty), R.id.tv_tips));
        empty.sendButton.performClick();
        assertEquals(".DynamicEditActivity", started());
    }

    @Test
    public void anUnpaidRechargeLeavesTheBalance() throws Exception {
        // User 10001 starts with 30000 coins.
        MineScreens.logIn(server, 10001);
        View header = header(mineTab());
        header.findViewById(R.id.rl_recharg).performClick();
        // The recharge click ends in the 支付失败 toast, and the balance text keeps its old value.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("秀币余额：30000", text(header, R.id.tv_user_coin));
    }
}
