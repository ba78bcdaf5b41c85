/*
 * Opens DynamicDetailActivity for a dynamic passed as a JSON extra, with user 10002 logged in on
 * BackendServer, and checks sending, listing and replying to comments. Sending fills commentBar's
 * input and taps tv_send. Success shows up in the store, the tv_comment_count label, a toast, a
 * cleared input and RESULT_OK. An empty input or a comment the server refuses leaves the count
 * unchanged and keeps the text, even on a new screen. Tapping a listed comment sets the input hint
 * and replyTarget until the reply is sent.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calravik.nine.momo.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

/**
 * Commenting on a dynamic: the server keeps it and the count rises; a refused one keeps the text. The
 * comments are listed, and a tapped one is replied to.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    /**
     * The server's data, edited directly to set up each case and read to check what the requests
     * stored.
     */
    private Store store;

    @Before
    public void logIn() throws Exception {
        BackendServer server = BackendServer.start();
        store = server.store();
        MineScreens.logIn(server, 10002);
    }

    private ActivityController<DynamicDetailActivity> open(int id) throws Exception {
        Bundle extras = new Bundle();
        // Only the fields the screen shows; comment_count starts at 0, so the count label reads "
        // 0 " until a comment succeeds.
        extras.putString("dynamic", new JSONObject().put("id", id).put("nickname", "甜甜")
                .put("content", "今晚八点准时开播").put("comment_count", 0).toString());
        return MineScreens.open(DynamicDetailActivity.class, extras);
    }

    private static String count(DynamicDetailActivity activity) {
        // The label has a space on each side of the number, so comparisons use " 0 " and " 1 ".
        return MineScreens.text(activity.getWindow().getDecorView(), R.id.tv_comment_count);
    }

    /** The comment rows as the list shows them. */
    private static String comments(DynamicDetailActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_comments);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's text1 reads "nickname：content", or "nickname 回复 target：content" for a
            // reply, one line per row.
            rows.append(MineScreens.text(list.getAdapter().getView(i, null, list), android.R.id.text1)).append('\n');
        }
        return rows.toString();
    }

    private static void send(DynamicDetailActivity activity, String comment, String listed) throws Exception {
        activity.commentBar.getInput().setText(comment);
        activity.findViewById(R.id.tv_send).performClick();
        // Waits until the last listed row is the expected one, so the send's request has come back
        // before the next step.
        Idle.until(() -> comments(activity).endsWith(listed + "\n"));
    }

    @Test
    public void aCommentReachesTheServerAndCounts() throws Exception {
        DynamicDetailActivity activity = open(1).get();
        assertEquals("今晚八点准时开播", MineScreens.text(activity.getWindow().getDecorView(), R.id.tv_dynamic_content));
        assertEquals(" 0 ", count(activity));

        activity.commentBar.getInput().setText("主播加油");
        activity.findViewById(R.id.tv_send).performClick();
        // The count changes only after the server answers, so it is waited for rather than read at
        // once.
        Idle.until(() -> " 1 ".equals(count(activity)));
        Store.Comment sent = store.dynamics.get(1).comments.get(0);
        assertEquals("10002:主播加油", sent.uid + ":" + sent.content);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.commentBar.getInput().getText().toString());
        assertTrue(activity.commentBar.isEnabled());
        // A successful comment leaves RESULT_OK as the screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyOrRefusedCommentCountsNothingAndItsTextIsKept() throws Exception {
        ActivityController<DynamicDetailActivity> screen = open(1);
        DynamicDetailActivity activity = screen.get();
        // Tapping send with an empty input only shows a prompt toast.
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // With the dynamic gone from the store, the server refuses the comment and the screen
        // shows the network-error toast.
        store.dynamics.remove(1);
        activity.commentBar.getInput().setText("还在吗");
        activity.findViewById(R.id.tv_send).performClick();
        Idle.until(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(" 0 ", count(activity));
        assertTrue(activity.commentBar.isEnabled());
        // After the failure the bar and the send button are usable again, so the user can retry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_send).getVisibility());

        // Destroying this screen and opening the same dynamic again shows that the unsent text was
        // kept and put back.
        screen.pause().stop().destroy();
        assertEquals("还在吗", open(1).get().commentBar.getInput().getText().toString());
    }

    @Test
    public void sentCommentsAreListedAndATappedOneIsRepliedTo() throws Exception {
        // A comment by 10001, added to the store before the screen opens so the first load lists
        // it.
        store.dynamics.get(1).comments.add(new Store.Comment(10001, 0, "沙发"));
        DynamicDetailActivity activity = open(1).get();
        Idle.until(() -> "小明：沙发\n".equals(comments(activity)));
        send(activity, "主播加油", "小红：主播加油");
        send(activity, "明晚还播吗", "小红：明晚还播吗");
        assertEquals("小明：沙发\n小红：主播加油\n小红：明晚还播吗\n", comments(activity));

        ListView list = (ListView) activity.findViewById(R.id.lv_comments);
        // Tapping row 0 makes its author, 10001, the reply target.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("回复 小明", activity.commentBar.getInput().getHint().toString());
        send(activity, "谢谢", "小红 回复 小明：谢谢");
        // Index 3 is the fourth stored comment: the seeded one, two sends, then this reply, which
        // carries the tapped author's uid.
        assertEquals(10001, store.dynamics.get(1).comments.get(3).replyUid);
        assertEquals("发表评论", activity.commentBar.getInput().getHint().toString());
        // Sending clears the reply target and restores the default hint, so the next comment is a
        // plain one.
        assertNull(activity.replyTarget);
    }
}
