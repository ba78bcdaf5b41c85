/*
 * Opens ChartsWeekActivity through ToastUtil.startActivity against BackendServer and checks the
 * rows on the first tab, with no extras for the anchors' chart or isAnchor false for the givers'
 * chart. Each row names a gift with its threshold or reward and shows up to three users in
 * cwi_first, cwi_second and cwi_third. A filled slot opens that user's live room, and an empty one
 * shows a prompt toast. rows() waits for both the chart and the gift catalogue, and the last test
 * drives WeekChartAdapter on its own to check a recycled row.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.adapter.WeekChartAdapter;
import com.cydero.m95xiu.fragment.BaseRefreshFragment;
import com.cydero.m95xiu.model.GiftRank;
import com.cydero.m95xiu.util.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.json.JsonObject;
import standin.BackendServer;

/** The weekly star chart, opened as the discovery tab opens it: the anchors' chart and the rich chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartsWeekTest {

    @Before
    public void startServer() throws Exception {
        BackendServer.start();
    }

    /**
     * extras may be null, which gives the default anchors' chart.
     */
    private static FragmentActivity open(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.startActivity(app, ChartsWeekActivity.class, extras);
        return Robolectric.buildActivity(ChartsWeekActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows of this week's tab (after the list's own header row), once the chart and the gift catalogue are in. */
    private static List<View> rows(FragmentActivity activity) throws Exception {
        BaseRefreshFragment page = (BaseRefreshFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        ListView list = (ListView) page.listView.getRefreshableView();
        int first = list.getHeaderViewsCount();
        List<View> rows = new ArrayList<View>();
        // Two conditions: three rows past the headers means the chart has arrived, and a non-empty
        // gift name on the first row means the gift catalogue has arrived too.
        Idle.until(() -> list.getAdapter().getCount() == first + 3
                && text(list.getAdapter().getView(first, null, list), R.id.tv_gift_name).length() > 0);
        for (int i = first; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    @Test
    public void anchorChartShowsEachGiftsTopAnchorsAndOpensTheirRoom() throws Exception {
        FragmentActivity activity = open(null);
        assertEquals("周星明星榜", text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        List<View> rows = rows(activity);
        assertEquals("玫瑰 获奖基数：10", text(rows.get(0), R.id.tv_gift_name) + " " + text(rows.get(0), R.id.tv_base_number));
        View first = rows.get(0).findViewById(R.id.cwi_first);
        // cwi_first shows the top user for that gift together with the count received.
        assertEquals("甜甜 收到10个", text(first, R.id.tv_nick_name) + " " + text(first, R.id.tv_gift_count));

        // A filled slot opens that anchor's LiveRoomActivity.
        first.performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The first row's second slot is empty, so tapping it prompts with a toast instead of
        // opening a room.
        rows.get(0).findViewById(R.id.cwi_second).performClick();
        assertEquals("马上送礼给心爱的主播，让心爱的Ta登顶", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void richChartShowsTheGiversAndTheChampionsReward() throws Exception {
        Bundle extras = new Bundle();
        // isAnchor false switches the screen to the givers' chart, which has its own title, row
        // labels and prompt.
        extras.putBoolean("isAnchor", false);
        FragmentActivity activity = open(extras);
        assertEquals("周星富豪榜", text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        // Row 1 is the second gift in the chart; its first slot holds a giver, which the check
        // below reads.
        View row = rows(activity).get(1);
        assertEquals("么么哒 冠军奖励：20", text(row, R.id.tv_gift_name) + " " + text(row, R.id.tv_base_number));
        View first = row.findViewById(R.id.cwi_first);
        assertEquals("老大 送出20个", text(first, R.id.tv_nick_name) + " " + text(first, R.id.tv_gift_count));
        // An empty slot on this chart shows the givers' prompt, not the anchors' one.
        row.findViewById(R.id.cwi_third).performClick();
        assertEquals("马上送礼占领该宝座", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledRowWithNoUsersPromptsInsteadOfOpeningTheOldRowsRoom() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two ranks of the same gift: the first has one live user, and the second has no users key
        // at all.
        WeekChartAdapter adapter = new WeekChartAdapter(activity, Arrays.asList(
                new GiftRank(new JsonObject("{\"gift_id\":\"1\",\"users\":[{\"uid\":20001,\"live_status\":1}]}")),
                new GiftRank(new JsonObject("{\"gift_id\":\"1\"}"))));
        // Passing row 0's view as convertView makes the adapter reuse it for row 1, so a click
        // handler left over from row 0 would open that user's room.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        row.findViewById(R.id.cwi_first).performClick();
        // Nothing started shows that the reused view's click no longer points at row 0's user.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("马上送礼给心爱的主播，让心爱的Ta登顶", ShadowToast.getTextOfLatestToast());
    }
}
