/*
 * Marks user 10001 as a paid founder (leaderFlag 1) in BackendServer's store, logs the same user
 * in through UserManager, then submits family names from FamilyCreateActivity. A new name creates
 * the family at the server, sets the local user's family info to its id with create state 1, and
 * starts FamilyAuditActivity. A taken name, or a user with leaderFlag 0, gets a toast and no new
 * family.
 */
package com.cydero.m95xiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.UserFamily;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** The founder's form, opened as FamilyManager opens it once the family is paid for. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateActivityTest {
    private Store store;

    @Before
    public void logIn() throws Exception {
        store = BackendServer.start().store();
        // The second test sets this to 0 and expects the refusal that asks for payment first.
        store.user(10001).leaderFlag = 1;
        // The local login is built from the store's own user JSON, so the app and the server hold
        // the same user.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(store.user(10001).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
    }

    private FamilyCreateActivity handIn(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.startActivity(app, FamilyCreateActivity.class, null);
        FamilyCreateActivity activity = Robolectric
                .buildActivity(FamilyCreateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Clears any toast left from setup, so the wait below ends only on the submit's own
        // answer.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_family_name)).setText(name);
        activity.findViewById(R.id.tv_submit).performClick();
        // The submit is answered asynchronously, and any toast means the server has replied.
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void theNameGoesToReviewAndTheReviewScreenFollows() throws Exception {
        FamilyCreateActivity activity = handIn("星空帮");

        assertEquals("资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamilyAuditActivity.class.getName(), next.getComponent().getClassName());
        // The user's familyId in the store points at the family just created.
        Store.Family family = store.families.get(store.user(10001).familyId);
        assertEquals("星空帮", family.name);
        UserFamily mine = UserManager.getInstance().getUser().getFamilyInfo();
        assertEquals(family.id + "", mine.getFamilyId());
        assertEquals(1, mine.getCreateState());
        // Builds the review screen from the started Intent to show that it sets up with the family
        // info saved above.
        Robolectric.buildActivity(FamilyAuditActivity.class, next).setup();
    }

    @Test
    public void aTakenNameOrAnUnpaidFounderIsRefused() throws Exception {
        int families = store.families.size();
        // A name the store already holds.
        FamilyCreateActivity activity = handIn("九秀一家");
        assertEquals("帮会名称已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        store.user(10001).leaderFlag = 0;
        handIn("星空帮");
        assertEquals("请先支付创建帮会的秀币", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt added a family.
        assertEquals(families, store.families.size());
    }
}
