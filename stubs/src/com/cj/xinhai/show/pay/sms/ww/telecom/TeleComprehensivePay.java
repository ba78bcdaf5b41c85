package com.cj.xinhai.show.pay.sms.ww.telecom;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.ww.SmsChannel;

/**
 * Stand-in for the Telecom comprehensive-billing SMS channel (type 12):
 * answers through SmsChannel, unpaid unless a test set it paid.
 */
public class TeleComprehensivePay extends SmsChannel {

	public TeleComprehensivePay(Context context, PayInfo info, PayCallback callback) {
		answer(callback, 12);
	}
}
