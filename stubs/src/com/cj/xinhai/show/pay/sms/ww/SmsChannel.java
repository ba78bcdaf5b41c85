package com.cj.xinhai.show.pay.sms.ww;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;

/**
 * Stand-in for the carriers' SMS billing channels, which cannot be reached here: each channel answers its
 * payment at once, failed, with its own channel type. Only a test's own call to setPaid makes them answer paid.
 */
public class SmsChannel {

	private static boolean paid;

	public static void setPaid(boolean paid) {
		SmsChannel.paid = paid;
	}

	public static void answer(PayCallback callback, int channelType) {
		callback.onPayResult(paid ? PayState.PayStateCode.PSE_SUCCESSED : PayState.PayStateCode.PSE_FAILED,
				ChannelErrors.ChannelErrorType.CTE_NULL, channelType, null);
	}
}
