/*
 * Tests the signature editor for user 10001: submitting stores the text in the BackendServer and
 * the cached user, and typing is capped at 50 characters with a live counter. Setup logs in,
 * builds the screen and keeps its EditText for the tests to fill.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;

/** Edit the signature: the server keeps it, and it is held to 50 characters as it is typed. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    private BackendServer server;
    private UserSignatureEditActivity activity;
    private EditText edit;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        Screens.logIn(server.store().user(10001));
        activity = Robolectric.buildActivity(UserSignatureEditActivity.class).setup().get();
        edit = (EditText) activity.findViewById(R.id.edit_content);
    }

    @Test
    public void theSubmittedSignatureIsKeptByTheServer() throws Exception {
        edit.setText("每晚八点见");
        // Submitting finishes the screen only after the server has accepted the text.
        assertEquals("提交成功", click(activity, R.id.tv_send_dynamic));
        assertTrue(activity.isFinishing());
        assertEquals("每晚八点见", server.store().user(10001).signature);
        assertEquals("每晚八点见", UserManager.getInstance().getUser().getSignature());
    }

    @Test
    public void typingStopsAtFiftyCharacters() throws Exception {
        TextView limit = (TextView) activity.findViewById(R.id.tv_world_limit);
        // The counter shows 50 minus the current length.
        assertEquals("您还能输入50 个字", limit.getText().toString());
        // 49 characters leave 1; appending two more tries for 51, but only the first is kept, so
        // the length stays 50 and the counter reads 0.
        for (int i = 0; i < 49; i++) {
            edit.append("字");
        }
        assertEquals("您还能输入1 个字", limit.getText().toString());
        edit.append("好");
        edit.append("多");
        assertEquals(50, edit.length());
        assertEquals("您还能输入0 个字", limit.getText().toString());
    }
}
