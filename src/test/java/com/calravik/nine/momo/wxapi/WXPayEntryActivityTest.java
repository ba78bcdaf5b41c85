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
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cj.xinhai.show.pay.aa.activity.PayCoreActivity;
import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.wechat.WeChatPayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final List<Object[]> results = new ArrayList<Object[]>();

    @After
    public void unpaid() {
        WXAPIFactory.setPayResult(-1);
        PayCoreActivity.setPayListener(null);
    }

    /** Pays through WeChat; WeChat opens the result screen, which tells the listener and closes. */
    private Object[] payWithWeChatAnswering(int errCode) {
        WXAPIFactory.setPayResult(errCode);
        PayCoreActivity.setPayListener(new PayCallback() {
            @Override
            public void onPayResult(PayState.PayStateCode state, ChannelErrors.ChannelErrorType error, int payType, Object data) {
                results.add(new Object[] {state, error, payType, data});
            }
        });
        PayInfo info = new PayInfo();
        info.setUid(7);
        info.setMoney(10);
        Application app = RuntimeEnvironment.getApplication();
        new WeChatPayTask(app).pay(info);
        Intent answer = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void wechatAnswerReachesTheListenerAsPaidFailedOrCancelled() {
        Object[] paid = payWithWeChatAnswering(0);
        assertEquals(PayState.PayStateCode.PSE_SUCCESSED, paid[0]);
        assertEquals(ChannelErrors.ChannelErrorType.CTE_HTTP, paid[1]);
        assertEquals(2, paid[2]);
        assertTrue(((String) paid[3]).startsWith("7_"));

        Object[] failed = payWithWeChatAnswering(-1);
        assertEquals(PayState.PayStateCode.PSE_FAILED, failed[0]);
        assertEquals(ChannelErrors.ChannelErrorType.CTE_NULL, failed[1]);

        assertEquals(PayState.PayStateCode.PSE_CANCLE, payWithWeChatAnswering(-2)[0]);
    }
}
