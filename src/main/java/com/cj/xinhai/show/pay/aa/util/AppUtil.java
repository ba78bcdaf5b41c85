/*
 * Static helpers for the pay requests: the device and SIM ids, which come back empty when the
 * phone permission is missing, and an md5 hex digest of a string.
 */
package com.cj.xinhai.show.pay.aa.util;

import java.security.MessageDigest;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cj.lib.app.device.SimOperatorUtil;

/** Device ids and the md5 digest for the pay requests. */
public class AppUtil {

	/** The pay SDK ships with the app. */
	public static boolean isSdkEnabled(Context context) {
		return true;
	}

	public static String getImei(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		return SimOperatorUtil.getImsi(context);
	}

	/** The 32 lower-case hex digits of text's md5. */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// b & 0xff turns the signed byte into 0..255, so a byte of -1 prints "ff" rather
				// than a negative number; %02x pads to two digits, so 15 prints "0f".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Java always provides MD5 and UTF-8, so the checked exceptions are not expected; a
			// null text also ends here, as a NullPointerException wrapped in
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
