/*
 * Holds only the enum; the SMS tasks report CTE_NULL when the user declines the confirmation.
 */
package com.cj.xinhai.show.pay.aa.state;

/** Where a payment's error came from: nowhere in particular, or the HTTP side of the channel. */
public class ChannelErrors {

	public enum ChannelErrorType {
		CTE_NULL, CTE_HTTP
	}
}
