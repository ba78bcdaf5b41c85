/*
 * Delays UnicomLuokePay behind an SmsPayBaseTask step. The payment object and its statistics event
 * are created in onPaySuccess, and onPayFailure ends the flow with PSE_FAILED.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;
import com.cj.xinhai.show.pay.sms.ww.unicom.UnicomLuokePay;

class UnicomLuokePayTask extends SmsPayBaseTask {

	private final Context context;
	private final PayInfo info;
	private final PayCallback callback;

	UnicomLuokePayTask(Context baseContext, PayInfo baseInfo, Context context, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// Matches the launcher's direct type-14 path under operator type 3. The plugin-mode Luoke
		// payment never goes through this task.
		new UnicomLuokePay(context, info, callback);
		PayStatistics.onEvent(context, "u_pay_sms", info, "联通支付罗科");
	}

	@Override
	public void onPayFailure() {
		super.onPayFailure();
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
