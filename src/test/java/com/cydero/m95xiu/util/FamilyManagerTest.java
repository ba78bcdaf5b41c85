/*
 * Drives FamilyManager.createFamily against BackendServer's store and checks the dialogs, toasts,
 * user state and started activities it leaves behind. Each test starts a fresh server and
 * activity, then logs a store user into UserManager. createFamily shows a dialog whose tv_explain
 * text is read; clicking its tv_ok pays, and the server's answer shows up as a toast. Tests change
 * store users and families directly to set up each case and read them back afterwards.
 */
package com.cydero.m95xiu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.FamilyCreateActivity;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** Founding a family through FamilyManager, as the family tab's control popup starts it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyManagerTest {
    private Store store;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        store = BackendServer.start().store();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Copies the store user's own JSON into UserManager and marks it logged in.
     * theLoginLevelAndCoinsAreChecked calls it again after raising the level, so the saved login
     * carries the new level.
     */
    private void logIn(int uid) throws Exception {
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(store.user(uid).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    private static String explain() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_explain)).getText().toString();
    }

    /** Accepts the payment dialog and waits for the server's answer. */
    private void pay() throws Exception {
        // Clearing the toasts first makes the wait below end only on the toast from this payment,
        // not on an earlier one.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void paidFamilyOpensItsForm() throws Exception {
        logIn(10001);
        new FamilyManager(activity).createFamily();
        assertEquals("创建帮会需要支付\n24999秀币", explain());
        pay();

        assertEquals("支付成功，请填写帮会资料", ShadowToast.getTextOfLatestToast());
        // User 10001 starts with 30000 coins and pays 24999, so 5001 are left, and the user
        // becomes the family's leader.
        assertEquals(30000 - 24999, UserManager.getInstance().getUser().getCoins());
        assertEquals(1, UserManager.getInstance().getUser().getFamilyInfo().getLeaderFlag());
        assertEquals(FamilyCreateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoginLevelAndCoinsAreChecked() throws Exception {
        // With nobody logged in, createFamily starts LoginActivity and shows no dialog.
        // getNextStartedActivity removes the intent it returns, which is why the assertNull at the
        // end sees only what was started after this point.
        new FamilyManager(activity).createFamily();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logIn(10002);
        new FamilyManager(activity).createFamily();
        // User 10002's level is too low, so only the level dialog appears and nothing is paid.
        assertEquals("客官等级偏低哦~\n升到男爵或以上再来吧~", explain());

        // At level 10 the level check passes, but this user cannot pay 24999, so the server
        // refuses. The leader flag stays 0, and no activity is started.
        store.user(10002).level = 10;
        logIn(10002);
        new FamilyManager(activity).createFamily();
        pay();
        assertEquals("秀币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.user(10002).leaderFlag);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anApplicantIsWarnedThatFoundingWithdrawsTheApplication() throws Exception {
        // The user is made an applicant of family 501 on both sides of the store: the user's
        // familyId and joinState, and the family's applicants list.
        Store.User user = store.user(10001);
        user.familyId = 501;
        user.joinState = 2;
        store.families.get(501).applicants.add(user.uid);
        logIn(10001);
        new FamilyManager(activity).createFamily();
        assertEquals("只能申请加入一个帮会，继续操作将会撤销之前的申请", explain());
        // The withdrawal warning comes first; accepting it leads to the usual payment dialog. A
        // successful payment then empties family 501's applicants.
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.tv_ok).performClick();
        assertEquals("创建帮会需要支付\n24999秀币", explain());
        pay();

        assertEquals("支付成功，请填写帮会资料", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.families.get(501).applicants.size());
    }
}
