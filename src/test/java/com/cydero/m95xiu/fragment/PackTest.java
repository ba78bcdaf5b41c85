package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.util.PackManager;

import standin.BackendServer;
import standin.Store;

/** The gift bag on offer: its badge in the hall opens it, and once got it is no longer offered. */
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
        Idle.until(() -> !bag.isShowing());
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(PackManager.getInstance().hasPack());
        assertTrue(store.bagOwners.contains(10001));
        assertEquals(31000, store.user(10001).coin);
    }
}
