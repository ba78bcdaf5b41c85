/*
 * Starts an SVIP payment with a PayInfo from RechargeHelper.payInfo, using payWhy 2 and a product
 * name that includes the month count; for example, 3 months gives "开通SVIP3个月". The callback
 * refreshes the user on success and always calls the listener with the success flag, a null
 * message and the SDK's data object.
 */
package com.cydero.m95xiu.live.helper;

import android.app.Activity;

import com.cj.xinhai.show.pay.PayHelper;
import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cydero.m95xiu.listener.PurchaseResultListener;
import com.cydero.m95xiu.util.UserManager;

/** Buys months of SVIP for price yuan through the pay SDK and tells the listener how it ended. */
public class SvipPurchase {

	public static void purchase(Activity activity, int price, int months, final PurchaseResultListener listener) {
		PayHelper.startPay(activity, RechargeHelper.payInfo(activity, 2, "开通SVIP" + months + "个月", price), new PayCallback() {
			@Override
			public void onPayResult(PayState.PayStateCode state, ChannelErrors.ChannelErrorType error, int payType, Object data) {
				if (state == PayState.PayStateCode.PSE_SUCCESSED) {
					// The pay server records the SVIP; the user's fields are fetched again.
					UserManager.getInstance().updateUserInfo();
				}
				listener.onPurchaseResult(state == PayState.PayStateCode.PSE_SUCCESSED, null, data);
			}
		});
	}
}
