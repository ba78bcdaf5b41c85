/*
 * Tests the dialog that lets a one-key user choose a nickname, account and password. Setup logs in
 * a freshly made store user, shows the dialog on a bare Activity and records every result-listener
 * call in told. submit fills the three fields and returns the toast from the confirm button, and
 * the tests then check the dialog's visibility, the listener log, the store and UserManager.
 */
package com.cydero.m95xiu.login;

import static com.cydero.m95xiu.login.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.EditText;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.View.PersonalInfoDialog;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;
import standin.Store;

/** The daily dialog gives a one-key account a name and password of the user's own. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoDialogTest {
    private BackendServer server;
    private Store.User user;
    private PersonalInfoDialog dialog;
    /**
     * Each listener call is recorded as the success flag and whether info was non-null, for
     * example "true true"; an empty list means the listener never ran.
     */
    private final List<String> told = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        // A one-key style user whose account and nickname are the same generated string.
        user = server.store().newUser("jx100005", "482913", "jx100005");
        Screens.logIn(user);
        // As the room shows it, with itself as the listener.
        dialog = new PersonalInfoDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setResultListener((success, msg, info) -> told.add(success + " " + (info != null)));
        dialog.show();
    }

    private String submit(String nick, String account, String password) throws Exception {
        ((EditText) dialog.findViewById(R.id.et_new_nick)).setText(nick);
        ((EditText) dialog.findViewById(R.id.et_new_accout)).setText(account);
        ((EditText) dialog.findViewById(R.id.et_new_password)).setText(password);
        // Returns the toast that the confirm button's request ends with.
        return click(dialog.findViewById(R.id.replace_ok));
    }

    @Test
    public void theNewAccountAndPasswordAreSavedAndReported() throws Exception {
        assertEquals("个性化账号设置成功", submit("小鱼", "xiaoyu88", "fish2024"));
        assertFalse(dialog.isShowing());
        // Exactly one listener call, reporting success with info present.
        assertEquals("[true true]", told.toString());
        assertEquals("xiaoyu88", user.account);
        assertEquals("fish2024", user.password);
        assertEquals("小鱼", UserManager.getInstance().getUser().getNickName());
        assertEquals("xiaoyu88", UserManager.getInstance().getUser().getAccount());
    }

    @Test
    public void anAccountAnotherUserHasIsRefused() throws Exception {
        // The typed account already belongs to user 10001, so it is refused: the dialog stays
        // open, the listener is never called and the stored account is unchanged.
        assertEquals("该账号已存在", submit("小鱼", "xiaoming", "fish2024"));
        assertTrue(dialog.isShowing());
        assertTrue(told.isEmpty());
        assertEquals("jx100005", user.account);
    }
}
