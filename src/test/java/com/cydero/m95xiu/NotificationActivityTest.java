package com.cydero.m95xiu;

import static com.cydero.m95xiu.MineScreens.click;
import static com.cydero.m95xiu.MineScreens.row;
import static com.cydero.m95xiu.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

/** The notifications: each category with its unread count; opening one reads it at the server and lists its notices. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private BackendServer server;
    private Store.User user;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        user = MineScreens.logIn(server, 10002);
    }

    /**
     * Waits for exactly two categories, system and party, before any row is read.
     */
    private NotificationActivity open() throws InterruptedException {
        NotificationActivity activity = MineScreens.start(NotificationActivity.class, null);
        Idle.until(() -> activity.notifications.size() == 2);
        return activity;
    }

    @Test
    public void showsUnreadCountsAndOpeningACategoryReadsIt() throws Exception {
        NotificationActivity activity = open();
        assertEquals("我的消息", text(activity.getWindow().getDecorView(), R.id.tv_bar_title));
        assertEquals("系统消息", text(row(activity.listView, 1), R.id.tv_news_title));
        assertEquals("您的账号已绑定手机", text(row(activity.listView, 1), R.id.tv_news_content));
        // The system category has 2 unread and party has 1, which is why UserManager's user starts
        // at 3.
        assertEquals("2", text(row(activity.listView, 1), R.id.tv_news_unread));
        assertEquals("活动消息", text(row(activity.listView, 2), R.id.tv_news_title));
        assertEquals(3, UserManager.getInstance().getUser().getUnreadNotificationCount());

        click(activity.listView, 1);
        assertEquals(SystemNotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The row is rebuilt from the adapter just after the tap, so the badge must be hidden
        // locally before the server answers.
        assertEquals(View.GONE, row(activity.listView, 1).findViewById(R.id.tv_news_unread).getVisibility());
        // Reading is acknowledged in the background; the count goes 3 − 2 = 1.
        Idle.until(() -> UserManager.getInstance().getUser().getUnreadNotificationCount() == 1);
        // Notices 0 and 1 are the system ones and notice 2 is party, so only the category that was
        // opened is marked read.
        assertTrue(user.notices.get(0).read && user.notices.get(1).read && !user.notices.get(2).read);

        // A fresh screen reloads from the server: the system badge stays hidden and party still
        // shows 1.
        NotificationActivity again = open();
        assertEquals(View.GONE, row(again.listView, 1).findViewById(R.id.tv_news_unread).getVisibility());
        assertEquals("1", text(row(again.listView, 2), R.id.tv_news_unread));
        click(again.listView, 2);
        assertEquals(PartyNotificationActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Opening party reads its one notice, so the count goes 1 − 1 = 0.
        Idle.until(() -> UserManager.getInstance().getUser().getUnreadNotificationCount() == 0);
    }

    /** The notices a category's page lists, each as "text time". */
    private static List<String> notices(SystemNotificationActivity page) throws InterruptedException {
        // The adapter is set only after the page's load returns, so rows are read once it exists.
        Idle.until(() -> page.listView.getAdapter() != null);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < page.listView.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter and rendered as content, a space, then
            // time.
            View row = page.listView.getAdapter().getView(i, null, page.listView);
            shown.add(text(row, R.id.tv_notice_content) + " " + text(row, R.id.tv_notice_time));
        }
        return shown;
    }

    private String time(int notice) {
        // Formats the stored time to the minute in the default time zone; the expected row text is
        // built the same way.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(user.notices.get(notice).time));
    }

    @Test
    public void eachCategoryListsItsOwnNoticesNewestFirst() throws Exception {
        // Adds a fourth notice, at index 3, with 2 as the first argument; the party page below
        // must list it.
        user.notices.add(new Store.Notice(2, "中秋晚会报名开始"));
        NotificationActivity activity = open();
        click(activity.listView, 1);
        SystemNotificationActivity system = Robolectric.buildActivity(SystemNotificationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("系统消息", text(system.getWindow().getDecorView(), R.id.tv_bar_title));
        // Newest first: notice 1 comes before notice 0.
        assertEquals(Arrays.asList("您的账号已绑定手机 " + time(1), "欢迎来到九秀直播 " + time(0)), notices(system));

        click(activity.listView, 2);
        PartyNotificationActivity party = Robolectric.buildActivity(PartyNotificationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("活动消息", text(party.getWindow().getDecorView(), R.id.tv_bar_title));
        // The notice added above (index 3) comes before notice 2.
        assertEquals(Arrays.asList("中秋晚会报名开始 " + time(3), "周末派对今晚八点开始 " + time(2)), notices(party));
    }

    @Test
    public void aRefusedOrFailedLoadShowsWhyAndTheEmptyState() throws Exception {
        // With the session changed in the store, the load is refused: the screen toasts 请重新登录 and
        // keeps the empty state with no categories.
        user.session = "expired";
        NotificationActivity activity = MineScreens.start(NotificationActivity.class, null);
        Idle.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(0, activity.notifications.size());

        System.setProperty("m95xiu.api", server.baseUrl() + "/gone");
        MineScreens.start(NotificationActivity.class, null);
        // The first activity is used here only to look up the string resource.
        Idle.until(() -> activity.getString(R.string.unknow_err).equals(ShadowToast.getTextOfLatestToast()));
    }
}
