/*
 * Tests the discovery tab end to end. It logs in user 10001, launches MainActivity through Hall,
 * and switches to tv_tab_find. It then checks that the top-anchor slots, the city and the star and
 * wealth tips come from the store, and that the cover and search entries start the right
 * activities.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cj.xinhai.show.pay.aa.view.MoveItemView;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.SearchActivity;
import com.cydero.m95xiu.View.MineItemView;

import lib.json.JsonObject;
import standin.BackendServer;

/** The discovery tab: the gift ranking's top anchors, the star and wealth tips, the user's city, its entries. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void discoveryShowsTheServersTopAnchorsAndCityAndOpensItsEntries() throws Exception {
        BackendServer server = BackendServer.start();
        Hall.logIn(server.store().user(10001), 0);
        MainActivity main = Hall.start();
        main.findViewById(R.id.tv_tab_find).performClick();
        // The tab's views and its data arrive asynchronously, so the wait needs both a non-null
        // view and a non-empty first name.
        Idle.until(() -> main.findViewById(R.id.tv_rank_first) != null && text(main, R.id.tv_rank_first).length() > 0);

        assertEquals("甜甜", text(main, R.id.tv_rank_first));
        assertEquals("阿杰", text(main, R.id.tv_rank_second));
        // Only two anchors are ranked, so the third slot is empty; tapping its cover shows the
        // 暂无主播进入排名 toast instead of starting a room.
        assertEquals("", text(main, R.id.tv_rank_third));
        assertEquals("深圳", ((MoveItemView) main.findViewById(R.id.miv_same_city)).getTv_go().getText().toString());
        assertEquals(View.VISIBLE, ((MineItemView) main.findViewById(R.id.mit_start)).getIv_tips().getVisibility());
        assertEquals(View.VISIBLE, ((MineItemView) main.findViewById(R.id.mit_wealth)).getIv_tips().getVisibility());

        main.findViewById(R.id.iv_cover_first).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        // The room intent carries the anchor as a JSON string in anchor_msg; uid 20001 is 甜甜, the
        // first slot.
        assertEquals(20001, new JsonObject(room.getStringExtra("anchor_msg")).optInt("uid"));
        main.findViewById(R.id.iv_cover_third).performClick();
        assertEquals("暂无主播进入排名", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // Building SearchActivity from the started intent checks that the intent actually opens
        // the search page.
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals("搜索", ((TextView) page.findViewById(R.id.tv_bar_title)).getText().toString());
    }
}
