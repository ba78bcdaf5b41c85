package com.cj.xinhai.show.pay.sms.ww.zhangyou;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.ww.SmsChannel;

/**
 * Stand-in for the ZhangYou SMS channel (type 17):
 * answers through SmsChannel, unpaid unless a test set it paid.
 */
public class ZhangSmsPay extends SmsChannel {

	public ZhangSmsPay(Context context, int operator, PayInfo info, PayCallback callback) {
		answer(callback, 17);
	}
}
