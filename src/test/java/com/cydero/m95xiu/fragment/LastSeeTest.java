/*
 * Tests the hall's history page. The test opens two anchors' rooms from the first row of the
 * hall's first channel and then opens LastSeeActivity from iv_last_see. It checks that each room
 * is listed once, most recent first, and that reopening 甜甜 moves it to the top after a pull-down
 * refresh.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.LastSeeActivity;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.MineScreens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** The hall's history: the rooms opened on this device, newest first, once each; a tap opens the room again. */
@RunWith(RobolectricTestRunner.class)
public class LastSeeTest {

    private static String name(PullToRefreshListView view, int position) {
        return MineScreens.text(MineScreens.row(view, position), R.id.tv_attention_name);
    }

    @Test
    public void twoRoomsOpenedInTheHallAreListedNewestFirstAndOnceEach() throws Exception {
        BackendServer server = BackendServer.start();
        // Adds a live anchor so the first hall row holds two anchors, 甜甜 in slot 1 and 新星 in slot
        // 2.
        Store.User star = server.store().addUser(21000, "xinxing", "123456", "新星");
        star.type = 1;
        star.liveStatus = 1;
        MainActivity main = Hall.start();
        LiveListFragment hall = Hall.page(main, 0);
        Idle.until(() -> hall.dataList.size() > 0);
        ListView anchors = (ListView) hall.listView.getRefreshableView();
        // The first data row's index among the visible children is the header count minus the
        // first visible position.
        View row = anchors.getChildAt(anchors.getHeaderViewsCount() - anchors.getFirstVisiblePosition());
        row.findViewById(R.id.live_item_1).findViewById(R.id.iv_coverage).performClick();
        row.findViewById(R.id.live_item_2).findViewById(R.id.iv_coverage).performClick();
        // Drains the two room intents so that the next getNextStartedActivity returns the history
        // page's intent.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).getNextStartedActivity();

        main.findViewById(R.id.iv_last_see).performClick();
        LastSeeActivity page = Robolectric.buildActivity(LastSeeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.prs_fans);
        // A count of 3 is one header row plus the two rooms, which shows that neither room is
        // listed twice.
        assertEquals(3, MineScreens.list(list).getAdapter().getCount());
        assertEquals("新星", name(list, 1));
        assertEquals("甜甜", name(list, 2));

        // Position 2 is 甜甜; opening it again and then pulling down rereads the history, which puts
        // 甜甜 before 新星.
        MineScreens.click(list, 2);
        assertEquals(20001, new JsonObject(shadowOf(page).getNextStartedActivity().getStringExtra("anchor_msg")).optInt("uid"));
        page.onPullDownToRefresh(list);
        assertEquals(3, MineScreens.list(list).getAdapter().getCount());
        assertEquals("甜甜", name(list, 1));
        assertEquals("新星", name(list, 2));
    }
}
