/*
 * Drives a WeChat payment round trip. SmsPayLauncher.pay runs with a SIM operator that routes the
 * payment to WeChat, and the Intent it starts is replayed into WXPayEntryActivity, which calls the
 * listener once. WXAPIFactory.setPayResult picks the errCode that WeChat answer carries, and the
 * test checks how 0, -1 and -2 map to state, error type, pay type and order data. The pay result
 * and the PayCoreActivity listener are static, so they are reset after every test.
 */
package com.calravik.nine.momo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cj.xinhai.show.pay.aa.activity.PayCoreActivity;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.sms.SmsPayLauncher;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Holds each callback's four arguments in call order; payWithWeChatAnswering removes the one
     * it checks, so the list is empty again before the next payment.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();

    @After
    public void unpaid() {
        // Both values are static and outlive the test, so without this the next test would inherit
        // the last errCode and listener.
        WXAPIFactory.setPayResult(-1);
        PayCoreActivity.setPayListener(null);
    }

    /** Pays an SVIP term on a Telecom SIM, which the table routes to WeChat; WeChat opens the result screen, which tells the listener. */
    private Object[] payWithWeChatAnswering(int errCode) {
        // Set before pay so the result screen built below sees this errCode.
        WXAPIFactory.setPayResult(errCode);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46003");
        PayInfo info = new PayInfo();
        info.setUid(7);
        info.setMoney(100);
        SmsPayLauncher.pay(activity, info, (state, error, payType, data) -> results.add(new Object[] {state, error, payType, data}));
        // The Intent SmsPayLauncher started for WeChat; building the entry activity from it is how
        // the answer returns, and that screen must finish itself once it has told the listener.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        assertTrue(screen.isFinishing());
        // Exactly one callback per payment; a second entry would mean the result was reported
        // twice.
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void wechatAnswerReachesTheListenerAsPaidFailedOrCancelled() {
        Object[] paid = payWithWeChatAnswering(0);
        assertEquals(PayState.PayStateCode.PSE_SUCCESSED, paid[0]);
        // A paid answer reports CTE_HTTP as its error type and pay type 2, and its data begins
        // with the uid 7 set above followed by an underscore.
        assertEquals(ChannelErrors.ChannelErrorType.CTE_HTTP, paid[1]);
        assertEquals(2, paid[2]);
        assertTrue(((String) paid[3]).startsWith("7_"));

        // Reusing results works only because the helper removed the previous entry.
        Object[] failed = payWithWeChatAnswering(-1);
        assertEquals(PayState.PayStateCode.PSE_FAILED, failed[0]);
        assertEquals(ChannelErrors.ChannelErrorType.CTE_NULL, failed[1]);

        // errCode -2 is the cancelled answer; only its state is checked.
        assertEquals(PayState.PayStateCode.PSE_CANCLE, payWithWeChatAnswering(-2)[0]);
    }
}
