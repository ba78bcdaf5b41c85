/*
 * Logs in user 10001 on BackendServer, marks 20002 as followed, and opens DynamicActivity to check
 * that only the other anchor is recommended and that tapping its row opens LiveRoomActivity with
 * the anchor's data as JSON in anchor_msg.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.Store;

/** The 动态 page recommends the anchors the user does not follow yet; a tap on a live one opens the room. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    @Test
    public void theAnchorsNotFollowedAreRecommendedAndALiveOnesRoomOpens() throws Exception {
        BackendServer server = BackendServer.start();
        Store.User user = MineScreens.logIn(server, 10001);
        // Edits the server's store directly, so the recommendation request sees the follow without
        // any follow call.
        user.follows.add(20002);
        DynamicActivity page = MineScreens.start(DynamicActivity.class, null);
        PullToRefreshListView view = (PullToRefreshListView) page.findViewById(R.id.prlv_recommend_attens);
        ListView list = MineScreens.list(view);
        Idle.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Exactly one row after the headers: the followed anchor is left out.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        int row = list.getHeaderViewsCount();
        assertEquals("甜甜", ((TextView) MineScreens.row(view, row)).getText().toString());

        MineScreens.click(view, row);
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // anchor_msg carries the anchor as a JSON string, and its uid is the anchor the user does
        // not follow.
        assertEquals(20001, new JSONObject(room.getStringExtra("anchor_msg")).getInt("uid"));
    }
}
