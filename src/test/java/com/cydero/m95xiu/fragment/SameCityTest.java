/*
 * Tests the discovery tab's same-city anchors end to end. The test adds eleven anchors to the
 * server's store and waits for the entry to show the user's city. It then builds
 * SameCityAnchorActivity from the captured intent and pages through its list. names reads each
 * row's attention name, so its size is the number of anchors shown.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calravik.nine.momo.R;
import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.MineScreens;
import com.cydero.m95xiu.SameCityAnchorActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** The discovery tab's 同城主播: the anchors of the user's city, page by page; a tap opens the room. */
@RunWith(RobolectricTestRunner.class)
public class SameCityTest {

    private static List<String> names(PullToRefreshListView view) {
        List<String> names = new ArrayList<String>();
        // The loop starts at 1 because row 0 of the adapter is not an anchor row. MineScreens.list
        // gives the inner list whose adapter count bounds the loop.
        for (int i = 1; i < MineScreens.list(view).getAdapter().getCount(); i++) {
            names.add(MineScreens.text(MineScreens.row(view, i), R.id.tv_attention_name));
        }
        return names;
    }

    @Test
    public void theSameCityEntryListsOnlyTheAnchorsOfTheUsersCityPageByPage() throws Exception {
        BackendServer server = BackendServer.start();
        // 甜甜 and ten more anchors in 深圳 (two pages), one in 北京; 阿杰 has no city.
        for (int i = 0; i < 11; i++) {
            // For i from 0 to 9 this makes 深圳0 to 深圳9 in 深圳. i = 10 makes 北京主播 in 北京. All eleven
            // get type 1 below.
            Store.User anchor = server.store().addUser(21000 + i, "anchor" + i, "123456", i < 10 ? "深圳" + i : "北京主播");
            anchor.type = 1;
            anchor.city = i < 10 ? "深圳" : "北京";
        }
        Hall.logIn(server.store().user(10001), 0);
        MainActivity main = Hall.start();
        main.findViewById(R.id.tv_tab_find).performClick();
        // The view may be null until the find tab has built its layout. The entry's go text shows
        // the city once it is known.
        Idle.until(() -> main.findViewById(R.id.miv_same_city) != null
                && "深圳".equals(((MoveItemView) main.findViewById(R.id.miv_same_city)).getTv_go().getText().toString()));
        main.findViewById(R.id.miv_same_city).performClick();
        SameCityAnchorActivity page = Robolectric.buildActivity(SameCityAnchorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.prs_fans);
        assertEquals("同城主播(深圳)", MineScreens.text(page.getWindow().getDecorView(), R.id.tv_bar_title));

        // With 甜甜 already in 深圳 there are eleven matches. The first page holds ten, so one pull-up
        // brings the eleventh, and 北京主播 never appears.
        Idle.until(() -> names(list).size() == 10);
        page.onPullUpToRefresh(list);
        Idle.until(() -> names(list).size() == 11);
        assertEquals("[甜甜, 深圳0, 深圳1, 深圳2, 深圳3, 深圳4, 深圳5, 深圳6, 深圳7, 深圳8, 深圳9]", names(list).toString());

        MineScreens.click(list, 1);
        // Row 1 is 甜甜, whose room intent carries uid 20001 in its anchor_msg JSON.
        assertEquals(20001, new JsonObject(shadowOf(page).getNextStartedActivity().getStringExtra("anchor_msg")).optInt("uid"));
    }
}
