/*
 * Handles the server reply to a gift-bag purchase request posted by GiftBagDialog.requestBuyGift,
 * turning it into toasts, a user-info update and the closing of the dialog. It first clears the
 * loading indicator and the dialog's isPaying flag, so every outcome leaves the dialog ready for
 * another tap. Toast text depends on whether the dialog has a packageInfo: paid bags use the
 * pay-ok and pay-fail string resources, and free bags use literal text.
 */
package com.cydero.m95xiu.View;

import lib.json.JsonParseException;
import lib.json.JsonObject;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

class BuyGiftCallback implements ResponseCallback {
    final GiftBagDialog dialog;

    BuyGiftCallback(GiftBagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, Object data) {
        // The raw result is converted with String.valueOf so that onBuyGiftResult can parse it as
        // JSON text.
        onBuyGiftResult(success, String.valueOf(data));
    }

    public void onBuyGiftResult(boolean restult, String reason) {
        LoadingDialog.dismiss();
        dialog.isPaying = false;
        if (restult) {
            LogUtil.debug("ffff", "asyncHttpBuyGift-->" + reason);
            try {
                JsonObject reply = new JsonObject(reason);
                int result = reply.optInt("result", 0);
                // Only a result field of exactly 1 counts as success; a missing field defaults to
                // 0 and takes the failure branch.
                if (result == 1) {
                    if(dialog.packageInfo!=null){
                        ToastUtil.showToast(dialog.context, R.string.oem_pay_ok);
                    }else {
                        ToastUtil.showToast(dialog.context, "领取成功");
                    }
                    JsonObject info = reply.optJsonObject("userinfo");
                    UserManager.getInstance().updateUserInfo(info);
                    // The dialog is dismissed before the listener is called, so the listener sees
                    // it already closed; on failure the dialog stays open for a retry.
                    dialog.dismiss();
                    if(dialog.callback != null) {
                        dialog.callback.onResult(true, null);
                    }
                } else {
                    if(dialog.packageInfo!=null){
                        ToastUtil.showToast(dialog.context, R.string.oem_pay_fail);
                    }else {
                        ToastUtil.showToast(dialog.context, "领取失败");
                    }
                }
            } catch (JsonParseException e) {
                // A JsonParseException thrown while reading the reply shows the same failure toast as a rejected
                // request.
                e.printStackTrace();
                if(dialog.packageInfo!=null){
                    ToastUtil.showToast(dialog.context, R.string.oem_pay_fail);
                }else {
                    ToastUtil.showToast(dialog.context, "领取失败");
                }
            }
        } else {
            if(dialog.packageInfo!=null){
                ToastUtil.showToast(dialog.context, R.string.oem_pay_fail);
            }else {
                ToastUtil.showToast(dialog.context, "领取失败");
            }
        }
    }
}
