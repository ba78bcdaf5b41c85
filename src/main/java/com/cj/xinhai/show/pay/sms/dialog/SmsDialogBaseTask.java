/*
 * Adds nothing to SmsPayBaseTask: constructing it shows the same confirmation dialog, and
 * subclasses override onPaySuccess and onPayFailure.
 */
package com.cj.xinhai.show.pay.sms.dialog;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.sms.pop.sms.SmsPayBaseTask;

/** The confirmation step before a strong-net payment. */
public class SmsDialogBaseTask extends SmsPayBaseTask {

	public SmsDialogBaseTask(Context context, PayInfo info) {
		super(context, info);
	}
}
