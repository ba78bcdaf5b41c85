package com.cydero.m95xiu;

import static com.cydero.m95xiu.MineScreens.click;
import static com.cydero.m95xiu.MineScreens.row;
import static com.cydero.m95xiu.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

/** The notifications: each category with its unread count; opening one reads it at the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private BackendServer server;
    private Store.User user;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        user = MineScreens.logIn(server, 10002);
    }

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
        assertEquals("2", text(row(activity.listView, 1), R.id.tv_news_unread));
        assertEquals("活动消息", text(row(activity.listView, 2), R.id.tv_news_title));
        assertEquals(3, UserManager.getInstance().getUser().getUnreadNotificationCount());

        click(activity.listView, 1);
        assertEquals(SystemNotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, row(activity.listView, 1).findViewById(R.id.tv_news_unread).getVisibility());
        Idle.until(() -> UserManager.getInstance().getUser().getUnreadNotificationCount() == 1);
        assertTrue(user.notices.get(0).read && user.notices.get(1).read && !user.notices.get(2).read);

        NotificationActivity again = open();
        assertEquals(View.GONE, row(again.listView, 1).findViewById(R.id.tv_news_unread).getVisibility());
        assertEquals("1", text(row(again.listView, 2), R.id.tv_news_unread));
        click(again.listView, 2);
        assertEquals(PartyNotificationActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        Idle.until(() -> UserManager.getInstance().getUser().getUnreadNotificationCount() == 0);
    }

    @Test
    public void aRefusedOrFailedLoadShowsWhyAndTheEmptyState() throws Exception {
        user.session = "expired";
        NotificationActivity activity = MineScreens.start(NotificationActivity.class, null);
        Idle.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(0, activity.notifications.size());

        System.setProperty("m95xiu.api", server.baseUrl() + "/gone");
        MineScreens.start(NotificationActivity.class, null);
        Idle.until(() -> activity.getString(R.string.unknow_err).equals(ShadowToast.getTextOfLatestToast()));
    }
}
