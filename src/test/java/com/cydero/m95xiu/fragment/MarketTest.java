/*
 * Tests the 商城 entry on the discovery tab. The test logs in user 10001 without VIP, opens
 * MarketActivity from the started intent, and checks that the list shows the two SVIP terms from
 * the start's config. It then buys a term on a Telecom SIM, which goes through WeChat, and checks
 * that the failed answer grants no VIP.
 */
package com.cydero.m95xiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.calravik.nine.momo.R;
import com.calravik.nine.momo.wxapi.WXPayEntryActivity;
import com.cydero.m95xiu.Idle;
import com.cydero.m95xiu.MainActivity;
import com.cydero.m95xiu.MarketActivity;
import com.cydero.m95xiu.util.UserManager;

import standin.BackendServer;
import standin.Store;

/** The discovery tab's 商城: the SVIP terms the start's config names; a term is bought through the pay SDK, on a Telecom SIM by WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Test
    public void theMarketListsTheConfigsTermsAndAnUnpaidTermIsNotBought() throws Exception {
        BackendServer server = BackendServer.start();
        Store.User user = server.store().user(10001);
        Hall.logIn(user, 0);
        MainActivity main = Hall.start();
        main.findViewById(R.id.tv_tab_find).performClick();
        // The discovery tab's views appear asynchronously after the tab switch.
        Idle.until(() -> main.findViewById(R.id.miv_shop) != null);
        main.findViewById(R.id.miv_shop).performClick();
        MarketActivity page = Robolectric.buildActivity(MarketActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView terms = (ListView) page.findViewById(R.id.lv_market);

        assertEquals(2, terms.getAdapter().getCount());
        assertEquals("SVIP 1个月    100.0元", terms.getAdapter().getItem(0));
        assertEquals("SVIP 3个月    280.0元", terms.getAdapter().getItem(1));
        // The SIM operator is set on the built page before the click, so the purchase chooses its
        // channel from this operator.
        shadowOf(page.getSystemService(TelephonyManager.class)).setSimOperator("46003");
        terms.performItemClick(null, 1, 1);
        // The buy starts an activity whose intent is fed to WXPayEntryActivity as WeChat's answer;
        // no pay result is set in this test, and the answer reports failure.
        Intent wechatAnswer = shadowOf(page).getNextStartedActivity();
        assertNotNull(wechatAnswer);
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer).create();
        assertEquals("购买SVIP失败", ShadowToast.getTextOfLatestToast());
        // VIP type stays 0 in both the store and the client after the failed purchase.
        assertEquals(0, user.vipType);
        assertEquals(0, UserManager.getInstance().getUser().getVipType());
    }
}
