/*
 * Showing the confirmation dialog is done by the superclass constructor. Confirming then opens
 * TeleTianyiPayActivity with info as an extra and logs a "u_pay_sms" event; declining reports
 * failure to callback. The dialog's amount comes from baseInfo, while the screen gets info.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;
import android.content.Intent;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;
import com.cj.xinhai.show.pay.sms.ww.telecom.TeleTianyiPayActivity;

/**
 * Holds a Telecom Tianyi payment until the SmsPayBaseTask step finishes. The Tianyi screen starts only once
 * the step succeeds, the same way the launcher starts it without the step.
 */
class TelecomTianyiPayTask extends SmsPayBaseTask {

	private final PayCallback callback;
	private final Context context;
	private final PayInfo info;

	TelecomTianyiPayTask(Context baseContext, PayInfo baseInfo, PayCallback callback, Context context, PayInfo info) {
		super(baseContext, baseInfo);
		this.callback = callback;
		this.context = context;
		this.info = info;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// The callback is handed over in a static field, set before startActivity so that it is in
		// place when the screen starts; a second payment replaces it.
		TeleTianyiPayActivity.payCallback = callback;
		Intent intent = new Intent(context, TeleTianyiPayActivity.class);
		intent.putExtra("telecom_pay_serialize", info);
		context.startActivity(intent);
		PayStatistics.onEvent(context, "u_pay_sms", info, "s_电信tianyi充值");
	}

	@Override
	public void onPayFailure() {
		super.onPayFailure();
		// A declined dialog always reports PSE_FAILED with CTE_NULL, payType 0 and no data, never
		// PSE_CANCLE.
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
