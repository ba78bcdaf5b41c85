/*
 * Writes one log line of event and label, plus uid and money when info is not null, for example "E
 * L, uid 7, money 30".
 */
package com.cj.xinhai.show.pay.aa.util;

import android.content.Context;

import com.cj.xinhai.show.pay.aa.model.PayInfo;

/** Pay events for the statistics: written to the pay log. */
public class PayStatistics {

	public static void onEvent(Context context, String event, PayInfo info, String label) {
		Logger.log(event + " " + label + (info == null ? "" : ", uid " + info.getUid() + ", money " + info.getMoney()));
	}
}
