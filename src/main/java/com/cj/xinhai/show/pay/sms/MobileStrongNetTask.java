/*
 * Wraps StrongNetPay behind an SmsDialogBaseTask step. The payment object is built only when
 * onPaySuccess runs, and onPayFailure ends the flow with PSE_FAILED through the callback.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.dialog.SmsDialogBaseTask;
import com.cj.xinhai.show.pay.sms.ww.StrongNetPay;

class MobileStrongNetTask extends SmsDialogBaseTask {

	private final Context context;
	private final int operator;
	private final PayInfo info;
	private final PayCallback callback;

	MobileStrongNetTask(Context baseContext, PayInfo baseInfo, Context context, int operator, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		this.operator = operator;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// Uses the same constructor call and event label as the launcher's direct type-9 path, so
		// both paths start and count the payment identically.
		new StrongNetPay(context, operator, info, callback);
		PayStatistics.onEvent(context, "u_pay_sms", info, "移动强联网充值");
	}

	@Override
	public void onPayFailure() {
		// The base-class handling runs before the failure result reaches the caller.
		super.onPayFailure();
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
