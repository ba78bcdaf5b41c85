/*
 * Holds only the enum; the SMS tasks report PSE_FAILED when the user declines the confirmation.
 */
package com.cj.xinhai.show.pay.aa.state;

/** How a payment ended. */
public class PayState {

	public enum PayStateCode {
		PSE_NULL, PSE_SUCCESSED, PSE_FAILED, PSE_CANCLE
	}
}
