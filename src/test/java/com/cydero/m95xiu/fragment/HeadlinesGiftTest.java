/*
 * Tests the headline-gift icon in the live hall. Each test logs a store user in with a chosen VIP
 * type, starts the hall, checks that the icon is visible and taps it. An eligible user claims the
 * gift, which the store records per day; a user below the level is shown the rules page, and a
 * user without SVIP gets a tip that leads to the SVIP offer.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.View.VipDialog;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;
import standin.Store;

/** The live hall's headline gift: once a day for an SVIP of level 4 or more; others are told what it takes. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesGiftTest {
    private Store store;

    @Before
    public void startServer() throws Exception {
        store = BackendServer.start().store();
        // Users who have had both gift bags: the bag's badge does not take the headline gift's place.
        store.bagBuyers.add(10001);
        store.bagBuyers.add(10002);
    }

    private MainActivity tapHeadlinesGift(Store.User user, int vipType) throws Exception {
        Hall.logIn(user, vipType);
        MainActivity main = Hall.start();
        View icon = main.findViewById(R.id.iv_headlines_gift);
        // The icon must be visible before the tap, or the click would test nothing; the bagBuyers
        // entries from startServer keep the bag badge from showing in its place.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        return main;
    }

    @Test
    public void anSvipClaimsTodaysGiftOnce() throws Exception {
        MainActivity main = tapHeadlinesGift(store.user(10001), 2);
        // The claim is a server round trip, so the test waits for the first toast.
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.iv_headlines_gift).getVisibility());
        // The store keys each claim as uid/yyyyMMdd for today's local date, so a second claim on
        // the same day would produce the same key.
        assertTrue(store.headlineClaims.contains("10001/" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
        // The client's availability flag is cleared along with hiding the icon.
        assertFalse(UserManager.getInstance().isHeadlinesGiftAvailable());
    }

    @Test
    public void belowLevelFourTheRulesPageOpensAndWithoutSvipItIsOffered() throws Exception {
        // User 10002 with VIP type 2 is below level 4: a toast names the requirement, and the
        // rules page opens with the title 活动介绍.
        MainActivity low = tapHeadlinesGift(store.user(10002), 2);
        assertEquals("亲，要侍从1以上等级才能领取哦~", ShadowToast.getTextOfLatestToast());
        Intent rules = shadowOf(low).getNextStartedActivity();
        assertEquals("活动介绍", rules.getStringExtra("web_title"));

        // The same user as the first test, but with VIP type 0: instead of claiming, a tip dialog
        // offers SVIP.
        tapHeadlinesGift(store.user(10001), 0);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("开通SVIP每天都能领取哦~", ((TextView) tip.findViewById(R.id.tv_explain)).getText().toString());
        tip.findViewById(R.id.tv_ok).performClick();
        VipDialog offer = (VipDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) offer.getExplainText().getParent();
        // The terms list is found as the sibling directly after the explain text in its parent.
        ListView terms = (ListView) content.getChildAt(content.indexOfChild(offer.getExplainText()) + 1);
        // The terms are the server's, as the start loaded them.
        assertEquals("3个月    280.0元", terms.getAdapter().getItem(1));
        // Position 1 is the 3-month term; with no payment set up in this test the purchase fails,
        // and no headline claim is recorded.
        terms.performItemClick(null, 1, 1);
        assertEquals("购买SVIP失败", ShadowToast.getTextOfLatestToast());
        assertTrue(store.headlineClaims.isEmpty());
    }
}
