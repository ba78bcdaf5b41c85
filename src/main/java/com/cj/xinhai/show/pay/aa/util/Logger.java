/*
 * Writes every pay message at info level under the log tag "pay".
 */
package com.cj.xinhai.show.pay.aa.util;

import android.util.Log;

/** The pay log. */
public class Logger {

	public static void log(String msg) {
		Log.i("pay", msg);
	}
}
