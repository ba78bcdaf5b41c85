/*
 * Adds nothing to SmsPayBaseTask: constructing one shows the same confirmation dialog, and
 * subclasses override its two hooks.
 */
package com.cj.xinhai.show.pay.sms.pop.sdk;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;

/** The confirmation step before a payment through a channel SDK. */
public class SmsPopBaseTask extends SmsPayBaseTask {

	public SmsPopBaseTask(Context context, PayInfo info) {
		super(context, info);
	}
}
