/*
 * Showing the confirmation dialog is done by the SmsDialogBaseTask constructor. Confirming then
 * starts a StrongNetCodePay with the operator, info and callback and logs a "u_pay_sms" event;
 * declining reports failure to callback. The dialog's amount comes from baseInfo, while the
 * channel gets info.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.dialog.SmsDialogBaseTask;
import com.cj.xinhai.show.pay.sms.ww.StrongNetCodePay;

/**
 * Holds a Telecom strong-net verification-code payment until the SmsDialogBaseTask step finishes.
 * The channel starts only once the step succeeds.
 */
class TelecomStrongNetCodeTask extends SmsDialogBaseTask {

	private final Context context;
	private final int operator;
	private final PayInfo info;
	private final PayCallback callback;

	TelecomStrongNetCodeTask(Context baseContext, PayInfo baseInfo, Context context, int operator, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		// These fields are assigned only after super() has shown the dialog, so the hooks depend
		// on the user answering after the constructor returns.
		this.operator = operator;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		new StrongNetCodePay(context, operator, info, callback);
		PayStatistics.onEvent(context, "u_pay_sms", info, "电信强联网充值发送验证码");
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
