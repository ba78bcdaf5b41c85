/*
 * Tests FamilyRankFragment inside a plain FragmentActivity, backed by the BackendServer's store.
 * showTab adds the fragment before each test. tab(index) switches pages and reads each loaded row
 * as "name reputation", so a whole ranking is compared as one string. The control test logs in two
 * different users in turn and checks what the popup's entries do for each of them.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.FamilyDetailActivity;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** The family tab, hosted in an activity as MainActivity hosts it: families by reputation, and its control popup. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRankFragmentTest {
    private Store store;
    private FragmentActivity host;
    private FamilyRankFragment rank;

    @Before
    public void showTab() throws Exception {
        store = BackendServer.start().store();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        rank = new FamilyRankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commit();
        // The fragment transaction is committed asynchronously; running the main looper applies
        // it, so rank.getView() is not null when a test starts.
        ShadowLooper.idleMainLooper();
    }

    private void logIn(int uid) throws Exception {
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(store.user(uid).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    /**
     * Clicks the index-th tab in the indicator's strip, then gets that page's fragment from the
     * pager's adapter. It waits until the list has rows beyond its header views and builds each
     * row through getView with no recycled view, so visible layout does not matter.
     */
    private List<String> tab(int index) throws Exception {
        ((ViewGroup) ((ViewGroup) rank.getView().findViewById(R.id.tpi)).getChildAt(0)).getChildAt(index).performClick();
        ViewPager pager = (ViewPager) rank.getView().findViewById(R.id.vp);
        ReputationChartsFragment page = (ReputationChartsFragment) pager.getAdapter().instantiateItem(pager, index);
        ListView list = (ListView) page.listView.getRefreshableView();
        // getCount includes the header views, so a count above getHeaderViewsCount means at least
        // one family row has loaded.
        Idle.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        List<String> rows = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_family_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_reputation)).getText());
        }
        return rows;
    }

    @Test
    public void familiesAreRankedByTodaysAndAllTheirMembersGifts() throws Exception {
        // The order flips between the tabs: today 九秀一家 leads 2000 to 500, while on the all-time
        // tab 星光帮 leads with 5500. This shows that each tab sorts by its own figure.
        assertEquals("[九秀一家 声望：2000, 星光帮 声望：500]", tab(0).toString());
        assertEquals("[星光帮 声望：5500, 九秀一家 声望：2000]", tab(1).toString());
    }

    @Test
    public void controlPopupFoundsAFamilyOrOpensTheUsersOwn() throws Exception {
        logIn(10001);
        rank.getView().findViewById(R.id.iv_family_control).performClick();
        ListView entries = (ListView) rank.popupWindow.getContentView().findViewById(R.id.lv_pop);
        // For user 10001, entry 1 founds a family: the popup closes and a dialog states the
        // 24999-coin price.
        entries.getAdapter().getView(1, null, entries).performClick();
        assertFalse(rank.popupWindow.isShowing());
        assertEquals("创建帮会需要支付\n24999秀币",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_explain)).getText().toString());

        // User 10003 belongs to family 501, so entry 0 starts FamilyDetailActivity with that id in
        // family_id.
        logIn(10003);
        rank.getView().findViewById(R.id.iv_family_control).performClick();
        entries = (ListView) rank.popupWindow.getContentView().findViewById(R.id.lv_pop);
        entries.getAdapter().getView(0, null, entries).performClick();
        Intent family = shadowOf(host).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), family.getComponent().getClassName());
        assertEquals("501", family.getStringExtra("family_id"));

        rank.getView().findViewById(R.id.tv_back).performClick();
        // tv_back finishes the hosting activity itself instead of popping the fragment.
        assertTrue(host.isFinishing());
    }
}
