/*
 * Keeps one pay listener in a static field shared by every caller: setting a new one replaces the
 * last, and it stays until replaced. recordPaySuccess only writes the channel and the amount to
 * the pay log.
 */
package com.cj.xinhai.show.pay.aa.activity;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.util.Logger;

/**
 * Holds the listener of a payment whose result comes back through another screen (WeChat's), and records
 * the successful payments.
 */
public class PayCoreActivity extends BasePayActivity {

	private static PayCallback payListener;

	public static void setPayListener(PayCallback listener) {
		payListener = listener;
	}

	public static PayCallback getPayListener() {
		return payListener;
	}

	public static void recordPaySuccess(Context context, int channel, int amount) {
		Logger.log("pay success, channel " + channel + ", amount " + amount);
	}
}
