/*
 * Receives the result of a WeChat payment and passes it on to the app's payment flow. onCreate and
 * onNewIntent both hand the incoming intent to the WeChat API object, which calls back onResp on
 * this activity. onResp logs the error code, records statistics and notifies the listener held by
 * PayCoreActivity with a state, channel code 2 and the stored order number. It always ends by
 * calling release on PayCallbackManager, which onCreate registered this activity with. The order
 * number and pay info are static, so outside code can set them through the setters without an
 * instance.
 */
package com.calravik.nine.momo.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.cj.xinhai.show.pay.aa.activity.BasePayActivity;
import com.cj.xinhai.show.pay.aa.activity.PayCoreActivity;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.util.Logger;
import com.cj.xinhai.show.pay.aa.util.PayCallbackManager;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.aa.util.StatsReporter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BasePayActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate, so onNewIntent relies on onCreate having run first.
     */
    private IWXAPI wxApi;

    /**
     * Both statics must be set through the setters before the result arrives. The success branch
     * calls payInfo.getMoney(), and every listener call passes orderNo.
     */
    private static PayInfo payInfo;
    private static String orderNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of it inside the base onCreate already
        // sees this value.
        pageName = "微信支付回调Activity";
        super.onCreate(savedInstanceState);
        PayCallbackManager.instance().register(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Parses the launching intent; when it carries a WeChat response, the API calls onResp on
        // this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    public static void setOrderNo(String orderNo) {
        WXPayEntryActivity.orderNo = orderNo;
    }

    public static void setPayInfo(PayInfo payInfo) {
        WXPayEntryActivity.payInfo = payInfo;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent rather than the one the activity was
        // first started with.
        setIntent(intent);
        // A result can also reach an activity that is already running; it is parsed the same way
        // as in onCreate.
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log("weichat onPayFinish, errCode = " + resp.errCode);
        // 5: response to a WeChat pay request
        if (resp.getType() == 5) {
            // 0: paid, -1: failed, -2: cancelled by the user
            if (resp.errCode == 0) {
                // Only success reports, records the paid amount under channel 2 and sends the
                // success state; an errCode other than 0, -1 or -2 notifies no listener.
                StatsReporter.report();
                PayStatistics.onEvent(this, "u_pay_wechat", payInfo, "微信支付成功");
                PayCoreActivity.recordPaySuccess(this, 2, payInfo.getMoney());
                if (PayCoreActivity.getPayListener() != null) {
                    // The listener is optional, so every branch checks it for null before calling
                    // it with the same channel code 2 used above.
                    PayCoreActivity.getPayListener().onPayResult(PayState.PayStateCode.PSE_SUCCESSED, ChannelErrors.ChannelErrorType.CTE_HTTP, 2, orderNo);
                }
            } else if (resp.errCode == -1) {
                PayStatistics.onEvent(this, "u_pay_wechat", payInfo, "微信支付失败");
                if (PayCoreActivity.getPayListener() != null) {
                    PayCoreActivity.getPayListener().onPayResult(PayState.PayStateCode.PSE_FAILED, ChannelErrors.ChannelErrorType.CTE_NULL, 2, orderNo);
                }
            } else if (resp.errCode == -2) {
                PayStatistics.onEvent(this, "u_pay_wechat", payInfo, "微信支付取消");
                if (PayCoreActivity.getPayListener() != null) {
                    PayCoreActivity.getPayListener().onPayResult(PayState.PayStateCode.PSE_CANCLE, ChannelErrors.ChannelErrorType.CTE_NULL, 2, orderNo);
                }
            }
        }
        // Runs for every response, whatever its type or errCode.
        PayCallbackManager.instance().release();
    }
}
