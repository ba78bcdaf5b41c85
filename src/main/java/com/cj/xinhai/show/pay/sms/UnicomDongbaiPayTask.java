/*
 * Showing the confirmation dialog is done by the superclass constructor. Confirming then starts a
 * UnicomDongbaiPay with info and callback and logs a "u_pay_sms" event; declining reports failure
 * to callback. The dialog's amount comes from baseInfo, while the channel gets info.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;
import com.cj.xinhai.show.pay.sms.ww.unicom.UnicomDongbaiPay;

/**
 * Holds a Unicom Dongbai payment until the SmsPayBaseTask step finishes.
 * The channel starts only once the step succeeds.
 */
class UnicomDongbaiPayTask extends SmsPayBaseTask {

	private final Context context;
	private final PayInfo info;
	private final PayCallback callback;

	UnicomDongbaiPayTask(Context baseContext, PayInfo baseInfo, Context context, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		// super() shows the dialog before these fields are assigned, so the hooks work only if the
		// user answers after the constructor has returned.
		this.context = context;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		new UnicomDongbaiPay(context, info, callback);
		PayStatistics.onEvent(context, "u_pay_sms", info, "s_联通东百支付充值");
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
