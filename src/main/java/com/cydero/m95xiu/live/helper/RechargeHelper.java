/*
 * Starts a coin recharge. The price comes from the SIM operator type, payInfo builds a PayInfo
 * from the current user, and PayHelper.startPay runs the payment. The callback maps the final
 * state to one of three messages, toasts it, refreshes the user on success, and passes both the
 * outcome and the message text to the listener. payInfo is package-visible, so SvipPurchase builds
 * its payment the same way.
 */
package com.cydero.m95xiu.live.helper;

import android.content.Context;

import com.calravik.nine.momo.R;
import com.cj.lib.app.device.SimOperatorUtil;
import com.cj.xinhai.show.pay.PayHelper;
import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.cj.xinhai.show.pay.sms.code.PayCodeTypeResolver;
import com.cydero.m95xiu.listener.CoinListener;
import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

/**
 * Recharges coins through the pay SDK, at the price point that the SIM's operator bills, and tells the
 * listener how it ended. A failed or cancelled payment is shown to the user.
 */
public class RechargeHelper {

	public static void startRecharge(final Context context, final CoinListener listener) {
		int money = PayCodeTypeResolver.resolve(SimOperatorUtil.getOperatorType(context));
		PayHelper.startPay(context, payInfo(context, 1, "秀币充值", money), new PayCallback() {
			@Override
			public void onPayResult(PayState.PayStateCode state, ChannelErrors.ChannelErrorType error, int payType, Object data) {
				// Success is the default text. Cancel and every other non-success state override
				// it, so an unknown state reads as failure.
				int text = R.string.oem_pay_ok;
				if (state == PayState.PayStateCode.PSE_CANCLE) {
					text = R.string.oem_pay_cancel;
				} else if (state != PayState.PayStateCode.PSE_SUCCESSED) {
					text = R.string.oem_pay_fail;
				}
				ToastUtil.showToast(context, text);
				if (state == PayState.PayStateCode.PSE_SUCCESSED) {
					// The pay server credits the coins; the user's fields are fetched again.
					UserManager.getInstance().updateUserInfo();
				}
				// The listener is called after the toast on every outcome, with true only for
				// PSE_SUCCESSED.
				listener.onLoginChanged(state == PayState.PayStateCode.PSE_SUCCESSED, context.getString(text));
			}
		});
	}

	/** The payment of money yuan by the current user, for payWhy (1 coins, 2 SVIP). */
	static PayInfo payInfo(Context context, int payWhy, String productName, int money) {
		// getUser() must return a user, since every user field of the PayInfo is copied from it.
		UserInfo user = UserManager.getInstance().getUser();
		PayInfo info = new PayInfo();
		info.setUid(user.getUid());
		info.setSessionId(user.getSessionId());
		info.setAccount(user.getAccount());
		info.setNickname(user.getNickName());
		info.setLevel(user.getLevel());
		info.setPayWhy(payWhy);
		info.setProductName(productName);
		info.setAppName(context.getString(R.string.app_name));
		info.setMoney(money);
		return info;
	}
}
