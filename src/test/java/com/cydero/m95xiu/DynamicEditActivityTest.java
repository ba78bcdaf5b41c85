/*
 * Logs in anchor 20001 on BackendServer and posts text from DynamicEditActivity. A post is stored
 * under the anchor and closes the screen with RESULT_OK, while blank text or an expired session
 * keeps the screen open and stores nothing.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calravik.nine.momo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

/** An anchor posts a dynamic: it is the newest of theirs at the server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicEditActivityTest {
    private Store store;
    private Store.User anchor;

    @Before
    public void logIn() throws Exception {
        BackendServer server = BackendServer.start();
        store = server.store();
        anchor = MineScreens.logIn(server, 20001);
    }

    private DynamicEditActivity send(String text) {
        // Each call opens a fresh screen, so nothing from an earlier send carries over.
        DynamicEditActivity activity = MineScreens.start(DynamicEditActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_dynamic_content)).setText(text);
        activity.findViewById(R.id.tv_send_dynamic).performClick();
        return activity;
    }

    @Test
    public void aPostedDynamicIsKeptAndTheScreenCloses() throws Exception {
        DynamicEditActivity activity = send("明天见");
        // The post goes out asynchronously, and the screen finishes only once the server has
        // accepted it.
        Idle.until(activity::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The store starts with two dynamics, as the size check in the next test shows, and the
        // new post is found under key 3.
        assertEquals("明天见", store.dynamics.get(3).content);
        assertEquals(anchor.uid, store.dynamics.get(3).uid);
    }

    @Test
    public void anEmptyOrRefusedPostStaysOnTheScreen() throws Exception {
        // Text of spaces only counts as empty and gets the prompt toast.
        assertFalse(send("  ").isFinishing());
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());

        // Changing the stored session makes the server refuse the app's session, so the post ends
        // with the log-in-again toast.
        anchor.session = "expired";
        DynamicEditActivity activity = send("明天见");
        Idle.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Still two: the refused post added nothing.
        assertEquals(2, store.dynamics.size());
    }
}
