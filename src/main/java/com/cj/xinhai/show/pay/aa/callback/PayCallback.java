/*
 * The single method reports how a payment ended. getPayListener returns the callback itself by
 * default, so results go elsewhere only when an implementation overrides it.
 */
package com.cj.xinhai.show.pay.aa.callback;

import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;

/**
 * Told how a payment ended. payType is the channel's type (2 WeChat, 9..18 the SMS channels); data is the order
 * number where the channel has one.
 */
public interface PayCallback {

	void onPayResult(PayState.PayStateCode state, ChannelErrors.ChannelErrorType error, int payType, Object data);

	/** The listener that a result arriving later, through another screen, is handed to. */
	default PayCallback getPayListener() {
		return this;
	}
}
