/*
 * Exercises FamilyDetailActivity against BackendServer for three kinds of user seeded in the
 * Store: one with no family, a member of another family and a leader. open starts the page through
 * ToastUtil.startActivity, as other screens do, and waits until the family name shows. tap clicks
 * a button, accepts any confirmation it opens and returns the toast that the server's answer
 * produces. Tests then compare the button label, the Store's applicant and member sets, and the
 * family state saved in UserManager.
 */
package com.cydero.m95xiu.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.FamilyDetailActivity;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** A family's page, opened as a profile opens it: join, withdraw, leave and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHeadViewTest {
    /**
     * Kept from the server so tests can seed memberships and read what the server recorded.
     */
    private Store store;

    @Before
    public void start() throws Exception {
        store = BackendServer.start().store();
    }

    private void logIn(int uid) throws Exception {
        // Saves the user's own JSON as the login, without a role, and marks the user as logged in.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(store.user(uid).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static View open(String familyId) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("family_id", familyId);
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.startActivity(app, FamilyDetailActivity.class, extras);
        // The intent ToastUtil started is taken from the application's shadow and built into the
        // activity; only its decor view is returned.
        View page = Robolectric.buildActivity(FamilyDetailActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        // The family name fills in once the details come back, which marks the page as ready.
        Idle.until(() -> text(page, R.id.tv_family_name).length() > 0);
        return page;
    }

    /** Taps the view, accepts a confirmation if one opens, and waits for the server's answer. */
    private static String tap(View page, int id) throws Exception {
        // Resets the toast record so the wait below sees only the toast caused by this tap.
        ShadowToast.reset();
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a new dialog with a tv_ok button is confirmed; comparing with the one seen before
        // the click keeps an old dialog from being confirmed again, and taps without a
        // confirmation go straight to the server.
        if (dialog != before && dialog.findViewById(R.id.tv_ok) != null) {
            dialog.findViewById(R.id.tv_ok).performClick();
        }
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void applyingThenWithdrawingFollowsTheServer() throws Exception {
        logIn(10001);
        View page = open("501");
        assertEquals("九秀一家", text(page, R.id.tv_family_name));
        assertEquals("申请加入", text(page, R.id.tv_join));

        assertEquals("申请已提交，请等待审核", tap(page, R.id.tv_join));
        // The server records 10001 as an applicant, and the saved user's join state becomes 2.
        assertTrue(store.families.get(501).applicants.contains(10001));
        assertEquals(2, UserManager.getInstance().getUser().getFamilyInfo().getJoinState());
        // A second tap while the application is pending gets a different toast.
        assertEquals("您已申请加入本帮会，请等待审核", tap(page, R.id.tv_join));

        // A reopened page shows the label for a pending application.
        page = open("501");
        assertEquals("取消申请", text(page, R.id.tv_join));
        assertEquals("已撤销申请", tap(page, R.id.tv_join));
        assertEquals("申请加入", text(page, R.id.tv_join));
        assertTrue(store.families.get(501).applicants.isEmpty());
        // Withdrawing empties the applicants and sets the saved family info to null.
        assertNull(UserManager.getInstance().getUser().getFamilyInfo());
    }

    @Test
    public void aMemberLeavesButCannotApplyElsewhereAndTheLeaderCanDoNeither() throws Exception {
        Store.User member = store.user(10001);
        // Seeds 10001 as a member of 502 in the Store, with joinState 1, before logIn reads the
        // user's JSON.
        member.familyId = 502;
        member.joinState = 1;
        store.families.get(502).members.add(member.uid);
        logIn(10001);
        // Applying to 501 while still a member of 502 is refused.
        assertEquals("您已经加入其他帮会了，请先退出帮会再操作", tap(open("501"), R.id.tv_join));
        View own = open("502");
        assertEquals("退出帮会", text(own, R.id.tv_join));
        assertEquals("已退出帮会", tap(own, R.id.tv_join));
        assertEquals("申请加入", text(own, R.id.tv_join));
        // Leaving removes the uid from 502's members and turns the button back into an apply
        // button.
        assertFalse(store.families.get(502).members.contains(10001));

        logIn(10003);
        // The leader is refused both joining 502 and leaving 501, and stays in 501's members.
        assertEquals("帮主不能加入别的帮会", tap(open("502"), R.id.tv_join));
        assertEquals("帮主不能退出帮会", tap(open("501"), R.id.tv_join));
        assertTrue(store.families.get(501).members.contains(10003));
    }

    @Test
    public void membersSignInOnceADay() throws Exception {
        logIn(10003);
        View page = open("501");
        assertEquals("签到", text(page, R.id.tv_sign));
        assertEquals("签到成功", tap(page, R.id.tv_sign));
        // After the sign-in the button shows the day's count instead of the sign-in label.
        assertEquals("今天1人已签到", text(page, R.id.tv_sign));
        assertEquals("您今天已经签到过了！", tap(page, R.id.tv_sign));
        // A reopened page still shows the count, so it is read from the server rather than kept on
        // the page.
        assertEquals("今天1人已签到", text(open("501"), R.id.tv_sign));

        logIn(10001);
        // A user who is not a member of 501 is refused.
        assertEquals("只有帮会成员才能签到", tap(open("501"), R.id.tv_sign));
    }
}
