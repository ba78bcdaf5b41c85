/*
 * Drives the forgotten-password flow through Robolectric screens against a BackendServer started
 * before every test, and reads SMS codes straight from the server's store. Each step types into a
 * field and clicks through Screens, whose click returns the toast the step raised, so the
 * assertions compare toast text. The reset test keeps the login activity it started from, then
 * uses it to show that the old password is refused and the new one logs in with the phone as
 * account.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static com.cydero.m95xiu.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.calravik.nine.momo.R;

import standin.BackendServer;

/** A forgotten password is reset with the code sent to the bound phone; the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Started before every test, so each test sets up the users it relies on itself.
        server = BackendServer.start();
    }

    private String logIn(LoginActivity activity, String account, String pass) throws Exception {
        type(activity, R.id.et_account, account);
        type(activity, R.id.et_pass, pass);
        return click(activity, R.id.tv_login);
    }

    @Test
    public void aResetPasswordOpensTheAccountAndTheOldOneNoLonger() throws Exception {
        // The phone typed on the reset screen must be the one stored for user 10001 and marked
        // bound; the later login with that phone as account also depends on it.
        server.store().user(10001).phone = "13800138000";
        server.store().user(10001).phoneBound = true;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        // The forget screen is built from the intent the login screen started on the tap, so it
        // gets whatever extras the login screen passed.
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.et_phone, "13800138000");
        assertEquals("验证码已发送，请注意查收", click(forget, R.id.tv_get_repeat));
        // Right after a successful code request, the button text turns into a countdown that
        // starts at 120 seconds.
        assertEquals("120秒后重试", ((TextView) forget.findViewById(R.id.tv_get_repeat)).getText().toString());
        // Codes are kept in smsCodes under the phone joined with a suffix, and this flow reads
        // suffix 2; a code for the same phone under another suffix is a separate entry.
        type(forget, R.id.et_check, server.store().smsCodes.get("13800138000/2"));
        type(forget, R.id.et_pass, "newpass1");
        type(forget, R.id.et_pass_repeat, "newpass1");
        assertEquals("密码修改成功", click(forget, R.id.tv_commit));
        assertTrue(forget.isFinishing());

        // The login activity is still live under the finished forget screen, and the seeded
        // password 123456 no longer opens the account.
        assertEquals("密码错误", logIn(login, "xiaoming", "123456"));
        assertEquals("登录成功", logIn(login, "13800138000", "newpass1"));
    }

    @Test
    public void anEmptyPasswordIsToldAsSuchAndNothingIsSent() throws Exception {
        // Built without an intent, with both password fields left empty; the typed code is never
        // checked because the empty password is reported first.
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800138000");
        type(forget, R.id.et_check, "123456");
        assertEquals("密码不能为空", click(forget, R.id.tv_commit));
    }
}
