/*
 * Receives the payment SDK result for a paid gift bag started by GiftBagDialog.payGift. On success
 * it records the pay type, may cap the amount and hands the PayInfo to requestBuyGift, which posts
 * the purchase to the server. A cancel or any other failure only shows a toast, and PSE_NULL does
 * nothing.
 */
package com.cydero.m95xiu.View;

import com.cj.xinhai.show.pay.PayHelper;
import com.cj.xinhai.show.pay.aa.callback.PayCallback;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.cj.xinhai.show.pay.aa.state.ChannelErrors;
import com.cj.xinhai.show.pay.aa.state.PayState;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

class PayResultListener implements PayCallback {
    final GiftBagDialog dialog;
    private final PayInfo payParams;

    PayResultListener(GiftBagDialog dialog, PayInfo payParams) {
        this.dialog = dialog;
        this.payParams = payParams;
    }

    @Override
    public void onPayResult(PayState.PayStateCode payResult,
                  ChannelErrors.ChannelErrorType error, int payType, Object data) {
        /**
         * 支付结束时，关闭请求动画
         */
        LoadingDialog.dismiss();
        // isPaying is cleared here; on success, requestBuyGift sets it again until BuyGiftCallback
        // handles the reply.
        dialog.isPaying = false;
        switch (payResult) {
            case PSE_SUCCESSED:
                // This loading dialog is the one BuyGiftCallback dismisses when the server
                // replies.
                LoadingDialog.show(dialog.context, "", "支付成功，同步中...", false, null);
                payParams.setPayType(payType);
                // 礼包价格超过16元时，金额按16元计
                if (PayHelper.supportsType17(dialog.context,payParams.getMoney())&&dialog.packageInfo.getPrice()>16) {
                    payParams.setMoney(16);
                }
                dialog.requestBuyGift(payParams);
                break;
            case PSE_CANCLE:
                ToastUtil.showToast(dialog.context, R.string.oem_pay_cancel);
                break;
            case PSE_NULL:
                break;
            default:
                ToastUtil.showToast(dialog.context, R.string.oem_pay_fail);
                break;
        }
    }
}
