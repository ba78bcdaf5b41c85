package com.cj.xinhai.show.pay.sms.ww.unicom;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.ww.SmsChannel;

/**
 * Stand-in for the Unicom Dongbai SMS channel (type 13):
 * answers through SmsChannel, unpaid unless a test set it paid.
 */
public class UnicomDongbaiPay extends SmsChannel {

	public UnicomDongbaiPay(Context context, PayInfo info, PayCallback callback) {
		answer(callback, 13);
	}
}
