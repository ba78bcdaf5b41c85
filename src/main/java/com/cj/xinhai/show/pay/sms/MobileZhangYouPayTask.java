/*
 * Starts ZhangSmsPay only after the SmsPopBaseTask step succeeds. The launcher builds this task
 * for code type 17 under operator types 1 and 2, forwarding that operator value unchanged.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sdk.SmsPopBaseTask;
import com.cj.xinhai.show.pay.sms.ww.zhangyou.ZhangSmsPay;

/**
 * Holds a Mobile or Telecom ZhangYou payment behind an SmsPopBaseTask step, not a dialog task. operator is
 * the launcher's SIM operator type.
 */
class MobileZhangYouPayTask extends SmsPopBaseTask {

	private final Context context;
	private final int operator;
	private final PayInfo info;
	private final PayCallback callback;

	MobileZhangYouPayTask(Context baseContext, PayInfo baseInfo, Context context, int operator, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		this.operator = operator;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// Mirrors the launcher's direct type-17 call and event label. The payment object is built
		// here rather than at construction.
		new ZhangSmsPay(context, operator, info, callback);
		PayStatistics.onEvent(context,
				"u_pay_sms", info,
				"掌游支付");
	}

	@Override
	public void onPayFailure() {
		// Sends the same PSE_FAILED, CTE_NULL, 0, null result the launcher sends for an
		// unrecognised code type, so the caller cannot tell a refused step from an unsupported
		// one.
		super.onPayFailure();
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
