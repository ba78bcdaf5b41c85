package com.cj.xinhai.show.pay.sms.ww;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;

/**
 * Stand-in for the strong-net SMS channel (type 9):
 * answers through SmsChannel, unpaid unless a test set it paid.
 */
public class StrongNetPay extends SmsChannel {

	public StrongNetPay(Context context, int operator, PayInfo info, PayCallback callback) {
		answer(callback, 9);
	}
}
