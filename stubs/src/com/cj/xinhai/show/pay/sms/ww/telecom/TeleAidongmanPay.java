package com.cj.xinhai.show.pay.sms.ww.telecom;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.ww.SmsChannel;

/**
 * Stand-in for the Telecom Aidongman SMS channel (type 11):
 * answers through SmsChannel, unpaid unless a test set it paid.
 */
public class TeleAidongmanPay extends SmsChannel {

	public TeleAidongmanPay(Context context, PayInfo info, PayCallback callback) {
		answer(callback, 11);
	}
}
