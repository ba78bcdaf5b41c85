/*
 * Checks the password change screen, where the old password must match, and the set-password
 * screen for a QQ-made account that has none. Each test puts a user straight into UserManager with
 * Screens.logIn, fills the fields, clicks the submit button and compares the toast. Success is
 * checked in both places: the BackendServer store and the user cached in UserManager.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static com.cydero.m95xiu.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;
import standin.Store;

/** Change the password (the old one must match); set one for an account made by QQ sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
    }

    /**
     * Builds a new change-password screen and fills both fields; every caller logs a user in
     * first.
     */
    private AccountModifyPassActivity modify(String oldPass, String newPass) {
        AccountModifyPassActivity activity = Robolectric.buildActivity(AccountModifyPassActivity.class).setup().get();
        type(activity, R.id.et_old_pass, oldPass);
        type(activity, R.id.et_new_pass, newPass);
        return activity;
    }

    @Test
    public void theRightOldPasswordChangesIt() throws Exception {
        // Logs in directly from the store's record, without going through the login screen.
        Screens.logIn(server.store().user(10001));
        AccountModifyPassActivity activity = modify("123456", "abc123");
        assertEquals("修改成功", click(activity, R.id.tv_send_dynamic));
        assertTrue(activity.isFinishing());
        // After success, the server record and the cached user both hold the new password.
        assertEquals("abc123", server.store().user(10001).password);
        assertEquals("abc123", UserManager.getInstance().getUser().getPassword());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersWords() throws Exception {
        Screens.logIn(server.store().user(10001));
        AccountModifyPassActivity activity = modify("654321", "abc123");
        assertEquals("原密码错误", click(activity, R.id.tv_send_dynamic));
        assertFalse(activity.isFinishing());
        // On refusal, the stored password stays the seeded 123456.
        assertEquals("123456", server.store().user(10001).password);
    }

    @Test
    public void aQqAccountSetsAPasswordTypedTwice() throws Exception {
        // Built like an account made by QQ sign-in: empty account, null password, the QQ nickname
        // and an openId.
        Store.User user = server.store().newUser("", null, "QQ用户");
        user.openId = "qq1f2e";
        Screens.logIn(user);
        AccountSetPassActivity activity = Robolectric.buildActivity(AccountSetPassActivity.class).setup().get();
        type(activity, R.id.et_pass, "abc123");
        type(activity, R.id.et_pass_repeat, "abc124");
        assertEquals("两次输入密码不一致", click(activity, R.id.tv_send_dynamic));
        // The mismatch is refused with the screen's own message, and the password in the store is
        // still null.
        assertNull(user.password);

        // Only the repeat field is retyped; the first field keeps abc123 from before, so the two
        // now match.
        type(activity, R.id.et_pass_repeat, "abc123");
        assertEquals("保存成功", click(activity, R.id.tv_send_dynamic));
        assertTrue(activity.isFinishing());
        assertEquals("abc123", user.password);
    }
}
