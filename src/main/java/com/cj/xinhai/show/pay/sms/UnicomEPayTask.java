/*
 * Delays UnicomEPay behind an SmsPayBaseTask step. The payment and its statistics event happen
 * only in onPaySuccess, while onPayFailure reports PSE_FAILED to the callback. Unlike the
 * strong-net tasks, no operator value is held.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;
import com.cj.xinhai.show.pay.sms.ww.unicom.UnicomEPay;

class UnicomEPayTask extends SmsPayBaseTask {

	private final Context context;
	private final PayInfo info;
	private final PayCallback callback;

	UnicomEPayTask(Context baseContext, PayInfo baseInfo, Context context, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();

		// Same call and label as the launcher's direct type-15 path under operator type 3.
		new UnicomEPay(context, info, callback);
		PayStatistics.onEvent(context, "u_pay_sms", info, "联通e付充值");
	}

	@Override
	public void onPayFailure() {
		super.onPayFailure();
		// Uses the same failure result as an unrecognised code type in the launcher.
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
