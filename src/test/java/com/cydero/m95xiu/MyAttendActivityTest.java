package com.cydero.m95xiu;

import static com.cydero.m95xiu.MineScreens.row;
import static com.cydero.m95xiu.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.AnchorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** 我的关注, opened from an anchor's mine tab: the anchors the user follows; a tap opens a live one's room, else the page. */
@RunWith(RobolectricTestRunner.class)
public class MyAttendActivityTest {

    @Test
    public void anAnchorFollowingTwoAnchorsSeesBothAndATapOpensTheirRoomOrPage() throws Exception {
        BackendServer server = BackendServer.start();
        Store.User star = server.store().addUser(20003, "xingxing", "p", "星星");
        star.type = 1;
        Store.User anchor = MineScreens.logIn(server, 20002);
        // The follows are edited after login but before the screen is opened, so the list request
        // that runs during fromMineTab already sees both.
        anchor.follows.add(20001);
        anchor.follows.add(star.uid);
        MyAttendActivity activity = MineScreens.fromMineTab(MyAttendActivity.class, R.id.item_my_attend);
        // The list loads in the background; rows are read only after both entries have arrived in
        // fans.
        Idle.until(() -> activity.fans.size() == 2);
        assertEquals("我的关注", text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        // The rows are expected in the order the follows were added: 20001 at position 1 and 星星 at
        // 2.
        assertEquals("甜甜", text(row(activity.refreshView, 1), R.id.tv_attention_name));
        assertEquals("直播中", text(row(activity.refreshView, 1), R.id.tv_attention_state));
        assertEquals("星星", text(row(activity.refreshView, 2), R.id.tv_attention_name));
        assertEquals("未开播", text(row(activity.refreshView, 2), R.id.tv_attention_state));

        // Tapping the live anchor must open the room, with anchor_msg holding JSON that parses to
        // an AnchorInfo with anchorId 20001.
        MineScreens.click(activity.refreshView, 1);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(20001, new AnchorInfo(new JsonObject(room.getStringExtra("anchor_msg"))).anchorId);
        // The offline anchor opens the user page. The class is named by string, and the uid is
        // passed as a string extra.
        MineScreens.click(activity.refreshView, 2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cydero.m95xiu.login.UserActivityV2", page.getComponent().getClassName());
        assertEquals("20003", page.getStringExtra("uid"));
    }
}
