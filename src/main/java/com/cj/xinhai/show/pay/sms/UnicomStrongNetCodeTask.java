/*
 * Defers StrongNetCodePay behind an SmsPayBaseTask step rather than the dialog base used under
 * operator type 1. The payment starts in onPaySuccess with the forwarded operator value, and
 * onPayFailure reports PSE_FAILED.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;
import com.cj.xinhai.show.pay.sms.ww.StrongNetCodePay;

class UnicomStrongNetCodeTask extends SmsPayBaseTask {

	private final Context context;
	private final int operator;
	private final PayInfo info;
	private final PayCallback callback;

	/**
	 * The launcher passes sdkType, which is 3 on this path, as operator, and the same context and
	 * info as both base and deferred arguments.
	 */
	UnicomStrongNetCodeTask(Context baseContext, PayInfo baseInfo, Context context, int operator, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		this.operator = operator;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// Same call and event label as the launcher's direct type-16 path for operator type 3.
		new StrongNetCodePay(context, operator, info, callback);
		PayStatistics.onEvent(context, "u_pay_sms", info, "联通强联网充值发送验证码");
	}

	@Override
	public void onPayFailure() {
		super.onPayFailure();
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
