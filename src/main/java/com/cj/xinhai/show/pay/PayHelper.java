/*
 * Chooses and starts the pay channel for a price from the SIM's operator. startPay first marks
 * info as needing confirmation by asking PayCodeTypeResolver about the operator and the pay code,
 * then calls initSdk, then pay, in that order. The two supportsType checks share channelType,
 * which turns the amount into its pay code and asks the resolver's table for that operator.
 */
package com.cj.xinhai.show.pay;

import android.content.Context;

import com.cj.lib.app.device.SimOperatorUtil;
import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.SmsPayLauncher;
import com.cj.xinhai.show.pay.sms.code.PayCodeTypeResolver;

/** The app's way into the pay SDK. */
public class PayHelper {

	/**
	 * Pays info through the channel that the SIM's operator bills its price point with, confirmed
	 * first where the pay-code table asks; context is an Activity.
	 */
	public static void startPay(Context context, PayInfo info, PayCallback callback) {
		info.setNeedConfirm(PayCodeTypeResolver.needsConfirm(SimOperatorUtil.getOperatorType(context), info.getPayCode()));
		SmsPayLauncher.initSdk(context);
		SmsPayLauncher.pay(context, info, callback);
	}

	/** True when the ZhangYou channel (17) bills money on this SIM. */
	public static boolean supportsType17(Context context, int money) {
		return channelType(context, money) == 17;
	}

	/** True when the YiJie channel (18) bills money on this SIM. */
	public static boolean supportsType18(Context context, int money) {
		return channelType(context, money) == 18;
	}

	private static int channelType(Context context, int money) {
		String payCode = String.valueOf(money);
		switch (SimOperatorUtil.getOperatorType(context)) {
		case 1:
			return PayCodeTypeResolver.getCmccType(payCode);
		case 2:
			return PayCodeTypeResolver.getTelecomType(payCode);
		case 3:
			return PayCodeTypeResolver.getUnicomType(payCode);
		default:
			// No SIM or an unknown operator gives channel 0, so both supportsType checks answer
			// false on such a phone.
			return 0;
		}
	}
}
