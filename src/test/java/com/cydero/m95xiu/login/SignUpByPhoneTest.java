/*
 * Tests sign-up by phone: request a code, read it from the store and submit it with the password.
 * Setup builds the screen and types the phone and password before each test. The tests then check
 * the toasts, UserManager's login state and the new user's phone and password in the store.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static com.cydero.m95xiu.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Sign up by phone: the code the stand-in sent makes the account, which is logged in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpByPhoneTest {
    private BackendServer server;
    private SignUpByPhoneActivity activity;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        // Each test starts from this screen with phone 13912345678 and password abc123 already
        // typed.
        activity = Robolectric.buildActivity(SignUpByPhoneActivity.class).setup().get();
        type(activity, R.id.et_phone, "13912345678");
        type(activity, R.id.et_pass, "abc123");
    }

    @Test
    public void theSentCodeMakesALoggedInAccountThatThePasswordOpens() throws Exception {
        assertEquals("验证码已发送，请注意查收", click(activity, R.id.tv_get_code));
        // The code button is disabled after a successful request.
        assertFalse(activity.findViewById(R.id.tv_get_code).isEnabled());
        // Sign-up codes are kept under the phone joined with suffix 1.
        type(activity, R.id.et_check, server.store().smsCodes.get("13912345678/1"));
        assertEquals("注册成功", click(activity, R.id.tv_signup));

        assertTrue(activity.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        Store.User user = server.store().user(UserManager.getInstance().getUser().getUid());
        assertEquals("13912345678", user.phone);
        assertEquals("abc123", user.password);
    }

    @Test
    public void aWrongCodeOrATakenPhoneIsRefusedWithTheServersWords() throws Exception {
        click(activity, R.id.tv_get_code);
        String code = server.store().smsCodes.get("13912345678/1");
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(activity, R.id.et_check, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", click(activity, R.id.tv_signup));
        assertFalse(UserManager.getInstance().isLogin());

        // Binding the same phone to user 10002 afterwards makes even the right code fail with the
        // phone-taken message, and still no one is logged in.
        Store.User other = server.store().user(10002);
        other.phone = "13912345678";
        other.phoneBound = true;
        type(activity, R.id.et_check, code);
        assertEquals("该手机号已注册", click(activity, R.id.tv_signup));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
