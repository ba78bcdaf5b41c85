/*
 * Logs user 10001 in from the BackendServer store, runs RechargeHelper.startRecharge and
 * SvipPurchase.purchase against that backend, and checks the callbacks, the toast and the user's
 * coins and VIP type afterwards.
 */
package com.cydero.m95xiu.live.helper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;
import standin.BackendServer;

/** Recharge and SVIP go through the billing, which answers unpaid: the user sees it and gets nothing. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private Activity activity;
    private final List<String> results = new ArrayList<String>();

    @Before
    public void logIn() throws Exception {
        BackendServer server = BackendServer.start();
        // The store's user JSON goes through its string form into the app's JsonObject before
        // being saved as a normal login.
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin,
                new JsonObject(server.store().user(10001).ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void unpaidRechargeShowsTheFailureAndLeavesTheBalance() {
        // The callback has already run when startRecharge returns, because results is checked on
        // the next line with no idling.
        RechargeHelper.startRecharge(activity, (success, msg) -> results.add(success + " " + msg));
        assertEquals("[false 支付失败]", results.toString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // 30000 is the stored user's coins, left unchanged by the unpaid recharge.
        assertEquals(30000, UserManager.getInstance().getUser().getCoins());
    }

    @Test
    public void unpaidSvipPurchaseReportsFailure() {
        // The callback also receives a message and a signature, but only the success flag is
        // recorded.
        SvipPurchase.purchase(activity, 30, 1, (success, msg, signature) -> results.add(success + ""));
        assertEquals("[false]", results.toString());
        // A VIP type of 0 shows that no SVIP was granted.
        assertEquals(0, UserManager.getInstance().getUser().getVipType());
    }
}
