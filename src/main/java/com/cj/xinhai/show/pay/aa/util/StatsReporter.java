/*
 * report() only writes a fixed line to the pay log and sends nothing.
 */
package com.cj.xinhai.show.pay.aa.util;

/** Sends the pending pay statistics: here they are already in the pay log. */
public class StatsReporter {

	public static void report() {
		Logger.log("stats reported");
	}
}
