/*
 * Defers StrongNetPay behind an SmsPayBaseTask step. The payment and its statistics event start
 * only in onPaySuccess, and onPayFailure returns PSE_FAILED through the callback.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;
import com.cj.xinhai.show.pay.sms.ww.StrongNetPay;

class UnicomStrongNetTask extends SmsPayBaseTask {

	private final Context context;
	private final int operator;
	private final PayInfo info;
	private final PayCallback callback;

	UnicomStrongNetTask(Context baseContext, PayInfo baseInfo, Context context, int operator, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		this.operator = operator;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// operator holds the launcher's sdkType, which is 3 on this path, so StrongNetPay receives
		// the same value as on the direct path.
		new StrongNetPay(context, operator, info, callback);
		PayStatistics.onEvent(context, "u_pay_sms", info, "联通强联网充值");
	}

	@Override
	public void onPayFailure() {
		super.onPayFailure();
		// A refused step and an unsupported code type produce the same result for the caller.
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
