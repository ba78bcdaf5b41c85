package com.cj.xinhai.show.pay.sms.ww.snowfish;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.ww.SmsChannel;

/**
 * Stand-in for the YiJie (Snowfish) SMS channel (type 18):
 * answers through SmsChannel, unpaid unless a test set it paid.
 */
public class SnowfishPay extends SmsChannel {

	public SnowfishPay(Context context, int operator, PayInfo info, PayCallback callback) {
		answer(callback, 18);
	}
}
