package com.cj.xinhai.show.pay.sms.ww;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;

/**
 * Stand-in for the strong-net verification-code SMS channel (type 16):
 * answers through SmsChannel, unpaid unless a test set it paid.
 */
public class StrongNetCodePay extends SmsChannel {

	public StrongNetCodePay(Context context, int operator, PayInfo info, PayCallback callback) {
		answer(callback, 16);
	}
}
