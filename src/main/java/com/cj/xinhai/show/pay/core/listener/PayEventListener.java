/*
 * Implemented by callers of the pay core; the single method carries the outcome, a message and the
 * PayInfo together.
 */
package com.cj.xinhai.show.pay.core.listener;

import com.cj.xinhai.show.pay.aa.model.PayInfo;

/** Told when a payment or an account change made for one ends, with the account data in info. */
public interface PayEventListener {

	void onPayResult(boolean success, String msg, PayInfo info);
}
