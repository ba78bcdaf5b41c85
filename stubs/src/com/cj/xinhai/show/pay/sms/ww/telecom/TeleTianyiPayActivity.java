package com.cj.xinhai.show.pay.sms.ww.telecom;

import android.app.Activity;
import android.os.Bundle;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.sms.ww.SmsChannel;

/**
 * Stand-in for the Telecom Tianyi pay screen (type 10): answers payCallback through SmsChannel, unpaid unless
 * a test set it paid, and closes.
 */
public class TeleTianyiPayActivity extends Activity {

	public static PayCallback payCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmsChannel.answer(payCallback, 10);
		finish();
	}
}
