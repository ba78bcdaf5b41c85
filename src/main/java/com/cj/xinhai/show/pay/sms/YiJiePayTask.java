/*
 * Used for code type 18 under all three operator types. The launcher passes its sdkType, so one
 * class serves every operator.
 */
package com.cj.xinhai.show.pay.sms;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.aa.util.PayStatistics;
import com.cj.xinhai.show.pay.sms.pop.sdk.SmsPopBaseTask;
import com.cj.xinhai.show.pay.sms.ww.snowfish.SnowfishPay;

/**
 * Holds a YiJie payment behind an SmsPopBaseTask step. operator is forwarded to SnowfishPay
 * unchanged from the launcher.
 */
class YiJiePayTask extends SmsPopBaseTask {

	private final Context context;
	private final int operator;
	private final PayInfo info;
	private final PayCallback callback;

	YiJiePayTask(Context baseContext, PayInfo baseInfo, Context context, int operator, PayInfo info, PayCallback callback) {
		super(baseContext, baseInfo);
		this.context = context;
		this.operator = operator;
		this.info = info;
		this.callback = callback;
	}

	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// Same call and label as the launcher's direct type-18 paths.
		new SnowfishPay(context, operator, info, callback);
		PayStatistics.onEvent(context,
				"u_pay_sms", info,
				"易接支付");
	}

	@Override
	public void onPayFailure() {
		// Base-class handling runs first, then the caller receives PSE_FAILED with CTE_NULL, 0 and
		// null.
		super.onPayFailure();
		callback.onPayResult(PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, 0, null);
	}
}
