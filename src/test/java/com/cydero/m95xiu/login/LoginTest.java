/*
 * Covers logging in with account and password, QQ sign-in and the one-key sign-up, with screens
 * built from the intents the app itself starts. openLogin goes through ToastUtil.startActivity and
 * takes the recorded intent, so the screen sees exactly what the app sends. logIn types both
 * fields and returns the outcome toast, and the asserts then check UserManager's cached user and
 * the BackendServer store.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static com.cydero.m95xiu.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.View.CustomEditText;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;

/** Log in with account and password or by QQ, and the one-key sign-up the login screen leads to. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
    }

    /** As the mine tab opens it. */
    private LoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // ToastUtil.startActivity launches from the application context, and the shadow records
        // the intent, so the screen is built from the same intent the app sends.
        ToastUtil.startActivity(app, LoginActivity.class, null);
        Intent start = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, start).setup().get();
    }

    private String logIn(LoginActivity activity, String account, String pass) throws Exception {
        // Called twice on one activity, the second call overwrites whatever the first one typed.
        type(activity, R.id.et_account, account);
        type(activity, R.id.et_pass, pass);
        return click(activity, R.id.tv_login);
    }

    @Test
    public void theRightPasswordLogsTheUserIn() throws Exception {
        LoginActivity activity = openLogin();
        // The seeded store has uid 10001 with this account and password 123456.
        assertEquals("登录成功", logIn(activity, "xiaoming", "123456"));
        assertTrue(activity.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(10001, UserManager.getInstance().getUser().getUid());
        assertEquals("xiaoming", UserManager.getInstance().getUser().getAccount());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        LoginActivity activity = openLogin();
        // An empty password gets the screen's own prompt, while the wrong password gets the
        // server's refusal text.
        assertEquals("请输入密码", logIn(activity, "xiaoming", ""));
        assertEquals("密码错误", logIn(activity, "xiaoming", "654321"));
        // A refusal shows the tips line, leaves the screen open and stores no user in UserManager.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tips).getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void qqSignInMakesTheAccountOnceAndLogsIn() throws Exception {
        LoginActivity activity = openLogin();
        // No account is typed; the QQ button alone must create a user with the QQ nickname and
        // gender 1 in the store.
        assertEquals("登录成功", click(activity, R.id.tv_qq_login));
        assertTrue(activity.isFinishing());
        int uid = UserManager.getInstance().getUser().getUid();
        assertEquals("QQ用户", server.store().user(uid).nickname);
        assertEquals(1, server.store().user(uid).gender);

        // Counting users before a second QQ sign-in on a new login screen shows the same uid comes
        // back and no extra user is made.
        int users = server.store().users.size();
        assertEquals("登录成功", click(openLogin(), R.id.tv_qq_login));
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
        assertEquals(users, server.store().users.size());
    }

    @Test
    public void oneKeySignUpRegistersTheProposedAccountAndLogsIn() throws Exception {
        LoginActivity login = openLogin();
        // The sign-up link finishes the login screen and starts the one-key screen, whose intent
        // is taken from the shadow.
        login.findViewById(R.id.tv_signup).performClick();
        assertTrue(login.isFinishing());
        SignUpOneKeyActivity activity = Robolectric.buildActivity(SignUpOneKeyActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        final CustomEditText account = (CustomEditText) activity.findViewById(R.id.et_account);
        // The proposed account arrives after the screen is set up, so the test waits until the
        // field is non-empty before reading it.
        Idle.until(() -> account.getEditText().length() > 0);
        String proposed = account.getEditText().getText().toString();
        assertEquals("登录成功", click(activity, R.id.tv_signup));
        assertTrue(activity.isFinishing());
        assertEquals(proposed, UserManager.getInstance().getUser().getAccount());
        // The password the server made is kept, so the account can log in later.
        assertEquals(server.store().user(UserManager.getInstance().getUser().getUid()).password,
                UserManager.getInstance().getUser().getPassword());
    }
}
