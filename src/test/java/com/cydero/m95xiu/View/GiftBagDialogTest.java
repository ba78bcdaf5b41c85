/*
 * Exercises GiftBagDialog's buy flow against the BackendServer's store. logIn runs before each
 * test and copies the store's user into UserManager, so both sides start at the same 30000 coins.
 * unpaid runs after each test and clears the static pay switches and the pay-key property, which
 * would otherwise carry into the next test. Each test first sets the SIM operator, the channel,
 * the paid flag or the key, and then calls tapGet. It then checks the toast, whether the dialog
 * stays open, isPaying, and the coin balance on both the client and the store.
 */
package com.cydero.m95xiu.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.calravik.nine.momo.R;
import com.calravik.nine.momo.wxapi.WXPayEntryActivity;
import com.cj.xinhai.show.pay.core.model.GiftBag;
import com.cj.xinhai.show.pay.sms.code.PayCodeTypeResolver;
import com.cj.xinhai.show.pay.sms.ww.SmsChannel;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.util.UserManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import lib.json.JsonObject;
import standin.BackendServer;
import standin.Store;

/** Buying the gift bag: the payment, then the pay server grants the bag and the coins show it. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagDialogTest {

    /**
     * The store's record of the logged-in user; its coin field is the server-side balance, checked
     * against the client's UserManager copy.
     */
    private Store.User user;
    private Activity activity;
    /**
     * Receives the callback's success flag as a string; tests poll it through Idle.until, and it
     * stays empty on any path where the callback never fires.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void logIn() throws Exception {
        BackendServer server = BackendServer.start();
        user = server.store().user(10001);
        UserManager.getInstance().saveLoginInfo(UserManager.LoginType.pt_normalLogin, new JsonObject(user.ownJson().toString()));
        UserManager.getInstance().setLoggedIn(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void unpaid() {
        SmsChannel.setPaid(false);
        WXAPIFactory.setPayResult(-1);
        System.clearProperty("m95xiu.pay.key");
        PayCodeTypeResolver.reset();
    }

    /** Shows the offer and taps its get button. */
    private GiftBagDialog tapGet(GiftBag bag) {
        GiftBagDialog dialog = new GiftBagDialog(activity, bag);
        // Only a callback call adds to results, so an empty list after the payment settles shows
        // that the dialog never reported a result.
        dialog.setCallback((success, msg) -> results.add(success + ""));
        dialog.show();
        // The click follows show, because the dialog's views, including iv_get, are only reachable
        // once it has been shown.
        dialog.findViewById(R.id.iv_get).performClick();
        return dialog;
    }

    /** A Mobile SIM whose 16-yuan code the ZhangYou channel bills, paid; the app holds the pay key. */
    private void paidMobileSim() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        PayCodeTypeResolver.setChannel(1, "16", 17);
        SmsChannel.setPaid(true);
    }

    @Test
    public void unpaidPurchaseShowsTheFailureAndGrantsNothing() {
        GiftBagDialog dialog = tapGet(new GiftBag(30, false));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The unpaid test asserts straight after the tap without waiting, so the failure, the
        // toast and the isPaying reset all happen synchronously on this path.
        assertFalse(dialog.isPaying);
        assertEquals(30000, UserManager.getInstance().getUser().getCoins());
        assertEquals(30000, user.coin);
    }

    @Test
    public void paidPurchaseReachesTheServerAndTheBalanceRises() throws Exception {
        paidMobileSim();
        // With the pay key set, the request can be verified and the grant goes through;
        // aRequestTheServerCannotVerifyGrantsNothing leaves it unset and is refused.
        System.setProperty("m95xiu.pay.key", "test-key");
        GiftBagDialog dialog = tapGet(new GiftBag(30, true));
        Idle.until(() -> !results.isEmpty());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The bag adds 1000 coins: 30000 becomes 31000 in the store, and the client balance is
        // updated to match.
        assertEquals(31000, user.coin);
        assertEquals(31000, UserManager.getInstance().getUser().getCoins());
    }

    @Test
    public void aRequestTheServerCannotVerifyGrantsNothing() throws Exception {
        paidMobileSim();
        GiftBagDialog dialog = tapGet(new GiftBag(30, false));
        // This test waits on isPaying rather than results, because on this path the callback never
        // runs.
        Idle.until(() -> !dialog.isPaying);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(30000, user.coin);
        assertTrue(results.isEmpty());
    }

    @Test
    public void aFreeBagIsClaimedWithoutPaying() throws Exception {
        System.setProperty("m95xiu.pay.key", "test-key");
        // A null bag takes the free-claim path: no SMS or WeChat channel is set, yet the key is
        // still needed for the grant.
        GiftBagDialog dialog = tapGet(null);
        Idle.until(() -> !results.isEmpty());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(31000, user.coin);
    }

    @Test
    public void aWeChatPaymentCancelledInWeChatShowsTheCancelAndGrantsNothing() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        PayCodeTypeResolver.setChannel(1, "16", 2);
        WXAPIFactory.setPayResult(-2);
        GiftBagDialog dialog = tapGet(new GiftBag(30, false));
        // The dialog hands the payment to WeChat by starting an activity; feeding that intent to
        // WXPayEntryActivity delivers the result set by setPayResult(-2), which this test treats
        // as a cancel.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(dialog.isPaying);
        assertEquals(30000, user.coin);
    }
}
