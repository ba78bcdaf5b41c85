/*
 * Opens the popular, star and wealth chart screens against BackendServer, taps tabs in the tpi
 * strip and reads each tab's ranked rows. A tab's page is the fragment the ViewPager registered
 * under the android:switcher:<pager id>:<index> tag. tab() waits with Idle.until until that page's
 * pull-to-refresh list holds rows beyond its headers, then reads them. The last test points the
 * API property at a missing path and expects the network-error toast and the week page's loading
 * view.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.fragment.BaseRefreshFragment;
import com.cydero.m95xiu.util.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The chart screens, opened as the discovery tab opens them, each tab with the stand-in's chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    @Before
    public void startServer() throws Exception {
        // Started before every test so the chart requests made during screen setup have a server
        // to reach.
        BackendServer.start();
    }

    private static FragmentActivity open(Class<? extends FragmentActivity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Goes through the app's own start helper and replays the Intent it started, so the screen
        // gets what the app would send.
        ToastUtil.startActivity(app, screen, null);
        return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the tab, waits for its page's chart and reads its rows as "rank name". */
    private static List<String> tab(FragmentActivity activity, int index) throws Exception {
        // The indicator's first child holds one view per tab, in the same order as the pager's
        // pages.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tpi)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        BaseRefreshFragment page = (BaseRefreshFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + index);
        // Loading is asynchronous: the list exists only once the page's view is made, and only
        // rows past the headers mean the chart has arrived; a count equal to the header count is
        // still empty.
        Idle.until(() -> page.listView != null && page.listView.getRefreshableView() != null
                && ((ListView) page.listView.getRefreshableView()).getAdapter().getCount()
                        > ((ListView) page.listView.getRefreshableView()).getHeaderViewsCount());
        ListView list = (ListView) page.listView.getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // Starts after the header rows so they are not read as chart entries.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.tv_rank) + " " + text(row, R.id.tv_nick_name));
        }
        return rows;
    }

    @Test
    public void popularChartOpensOnTheWeekAndRanksByApplesPerTab() throws Exception {
        FragmentActivity activity = open(ChartsPopularActivity.class);
        assertEquals("人气榜TOP20", text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tpi)).getChildAt(0);
        assertEquals("周榜", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Index 1 is selected on open, so the popular chart starts on the week tab before any tap.
        assertTrue(tabs.getChildAt(1).isSelected());

        assertEquals("[1 阿杰, 2 甜甜]", tab(activity, 1).toString());
        // The same two entries in reverse order on tab 3 show that each tab asks for its own
        // ranking.
        assertEquals("[1 甜甜, 2 阿杰]", tab(activity, 3).toString());
    }

    @Test
    public void starChartRanksAnchorsByGiftsReceived() throws Exception {
        FragmentActivity activity = open(ChartsStarActivity.class);
        assertEquals("[1 阿杰, 2 甜甜]", tab(activity, 0).toString());
        assertEquals("[1 甜甜, 2 阿杰]", tab(activity, 3).toString());
    }

    @Test
    public void wealthChartRanksUsersByCoinsGiven() throws Exception {
        FragmentActivity activity = open(ChartsWealthActivity.class);
        assertEquals("[1 老大, 2 阿星, 3 小明]", tab(activity, 2).toString());
        assertEquals("[1 阿星, 2 老大, 3 小明]", tab(activity, 3).toString());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkErrorAndTheEmptyState() throws Exception {
        // Appending a path segment to the API base makes every request miss; it must be set before
        // open because the first page starts loading during setup.
        System.setProperty("m95xiu.api", System.getProperty("m95xiu.api") + "/gone");
        FragmentActivity activity = open(ChartsPopularActivity.class);
        BaseRefreshFragment page = (BaseRefreshFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":1");
        // Waits for the week page's loading_view to become visible rather than for rows, which
        // never arrive here.
        Idle.until(() -> page.getView() != null
                && page.getView().findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
