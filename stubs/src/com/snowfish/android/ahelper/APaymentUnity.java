package com.snowfish.android.ahelper;

import android.content.Context;

/** Stand-in for the Snowfish (YiJie) payment helper: no YiJie account exists here, so the user id is 0. */
public class APaymentUnity {

	public static long getUserId(Context context) {
		return 0;
	}
}
