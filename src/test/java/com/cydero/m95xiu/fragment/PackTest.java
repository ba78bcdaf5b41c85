/*
 * Tests the gift bag offer in the main screen's hall. The iv_pack badge opens a dialog whose price
 * text depends on whether the user already owns the free bag, and its iv_get button either claims
 * the bag from the server or starts billing. Each test starts its own BackendServer, logs a user
 * in through Hall and starts MainActivity, then checks the store's bagOwners, bagBuyers and coin
 * count. The @After hook clears the m95xiu.pay.key property, so a key set in one test does not
 * reach the next.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cj.xinhai.show.pay.sms.ww.telecom.TeleTianyiPayActivity;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.util.PackManager;

import standin.BackendServer;
import standin.Store;

/** The gift bag on offer: its badge in the hall opens it; once got free, it is offered at a price, billed by the SIM. */
@RunWith(RobolectricTestRunner.class)
public class PackTest {

    @After
    public void noPayKey() {
        System.clearProperty("m95xiu.pay.key");
    }

    @Test
    public void theBadgeOpensTheFreeBagAndGettingItEndsTheOffer() throws Exception {
        Store store = BackendServer.start().store();
        System.setProperty("m95xiu.pay.key", "test-key");
        Hall.logIn(store.user(10001), 0);
        MainActivity main = Hall.start();
        View badge = main.findViewById(R.id.iv_pack);
        assertEquals(View.VISIBLE, badge.getVisibility());

        badge.performClick();
        Dialog bag = ShadowDialog.getLatestDialog();
        assertEquals("免费礼包", ((TextView) bag.findViewById(R.id.tv_price)).getText().toString());
        bag.findViewById(R.id.iv_get).performClick();
        // The claim is answered by the server, so the test waits for the dialog to close before
        // checking the effects.
        Idle.until(() -> !bag.isShowing());
        // Once the bag is claimed, PackManager reports no pack and the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(PackManager.getInstance().hasPack());
        assertTrue(store.bagOwners.contains(10001));
        // Claiming raised the count by 1000 over the 30000 the user starts with, and recorded
        // 10001 as an owner.
        assertEquals(31000, store.user(10001).coin);
    }

    @Test
    public void whoHadTheFreeBagIsOfferedThePricedOneWhichEachSimBillsThroughItsChannelUnpaid() throws Exception {
        Store store = BackendServer.start().store();
        // Marking 10001 as an owner beforehand makes the dialog offer the priced bag instead of
        // the free one.
        store.bagOwners.add(10001);
        Hall.logIn(store.user(10001), 0);
        MainActivity main = Hall.start();
        main.findViewById(R.id.iv_pack).performClick();
        Dialog bag = ShadowDialog.getLatestDialog();
        assertEquals("礼包领取价格10块", ((TextView) bag.findViewById(R.id.tv_price)).getText().toString());

        // Mobile's pay code asks for a confirmation before its channel.
        TelephonyManager sim = main.getSystemService(TelephonyManager.class);
        // Each operator code set on the SIM sends the same click down a different billing path.
        // All three end in the 支付失败 toast here.
        shadowOf(sim).setSimOperator("46000");
        bag.findViewById(R.id.iv_get).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Telecom's is billed on the Tianyi pay screen.
        ShadowToast.reset();
        shadowOf(sim).setSimOperator("46003");
        bag.findViewById(R.id.iv_get).performClick();
        Intent tianyi = shadowOf(main).getNextStartedActivity();
        assertEquals(TeleTianyiPayActivity.class.getName(), tianyi.getComponent().getClassName());
        // Robolectric does not launch started activities, so the pay screen is built by hand from
        // the captured intent. Creating it reports the failure.
        Robolectric.buildActivity(TeleTianyiPayActivity.class, tianyi).create();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Unicom's goes straight to its channel.
        ShadowToast.reset();
        shadowOf(sim).setSimOperator("46001");
        bag.findViewById(R.id.iv_get).performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // After three failed payments the dialog is still open, the coins stay at 30000 and 10001
        // is not recorded as a buyer.
        assertTrue(bag.isShowing());
        assertEquals(30000, store.user(10001).coin);
        assertFalse(store.bagBuyers.contains(10001));
    }
}
