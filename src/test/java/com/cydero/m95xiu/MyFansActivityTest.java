package com.cydero.m95xiu;

import static com.cydero.m95xiu.MineScreens.row;
import static com.cydero.m95xiu.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.AnchorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

/** A user's fans, page by page; a tap opens the fan's page; no fans shows the tip for whose they are. */
@RunWith(RobolectricTestRunner.class)
public class MyFansActivityTest {
    /**
     * Both fields are rebuilt for each test by logIn, so store edits never carry over between
     * tests.
     */
    private BackendServer server;
    private Store.User anchor;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        anchor = MineScreens.logIn(server, 20001);
    }

    @Test
    public void theFansComePageByPageAndATapOpensTheFan() throws Exception {
        // Adds uids 10100 to 10104, named 粉丝0 to 粉丝4. With the fan the store already holds (小红,
        // first row), 20001 has six fans.
        for (int i = 0; i < 5; i++) {
            anchor.fans.add(server.store().addUser(10100 + i, "f" + i, "p", "粉丝" + i).uid);
        }
        MyFansActivity activity = MineScreens.start(MyFansActivity.class, null);
        Idle.until(() -> activity.fans.size() == 5);
        assertEquals("我的粉丝", text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        assertEquals("小红", text(row(activity.refreshView, 1), R.id.tv_attention_name));

        // Calling the pull-up callback asks for the next page. Growth from 5 to 6 means a page
        // holds five here, and the second page is just the sixth fan.
        activity.onPullUpToRefresh(activity.refreshView);
        Idle.until(() -> activity.fans.size() == 6);
        activity.onPullUpToRefresh(activity.refreshView);
        // A third pull finds nothing more, so fans stays at 6. The wait is on the loading_all
        // toast instead.
        Idle.until(() -> activity.getString(R.string.loading_all).equals(ShadowToast.getTextOfLatestToast()));
        // Index 5 is the last fan, 粉丝4, which was added last.
        assertEquals("粉丝4", ((AnchorInfo) activity.fans.get(5)).nickName);

        // Pulling down resets to page 1 and reloads. Dropping back to 5 shows the list is
        // replaced, not appended to.
        activity.onPullDownToRefresh(activity.refreshView);
        Idle.until(() -> activity.page == 1);
        assertEquals(5, activity.fans.size());

        // Row 1 is 小红, whose page opens with uid "10002".
        MineScreens.click(activity.refreshView, 1);
        Intent fan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cydero.m95xiu.login.UserActivityV2", fan.getComponent().getClassName());
        assertEquals("10002", fan.getStringExtra("uid"));
    }

    @Test
    public void noFansShowsTheEmptyStateWithTheTipForWhoseTheyAre() throws Exception {
        // A uid extra shows that user's fans instead of your own. User 10001 has none, so the
        // title and the tip both say Ta.
        Bundle other = new Bundle();
        other.putString("uid", "10001");
        MyFansActivity activity = MineScreens.start(MyFansActivity.class, other);
        Idle.until(() -> "亲，Ta还没有粉丝哦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ta的粉丝", text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        // With no fans, loading_view stays visible as the empty state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());

        // Clearing the logged-in anchor's fans and opening without extras must give the "你" form
        // of the tip.
        anchor.fans.clear();
        MineScreens.start(MyFansActivity.class, null);
        Idle.until(() -> "亲，你还没有粉丝哦！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
