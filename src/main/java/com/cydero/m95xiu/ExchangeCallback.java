/*
 * Handles the reply to LiveGGExchargeActivity's exchange request and always dismisses the loading
 * dialog that the request opened.
 */
package com.cydero.m95xiu;

import com.cj.lib.app.http.HttpRequest;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.ToastUtil;

import lib.json.JsonObject;

/**
 * Result 1 carries the user's object after the exchange; anything else its msg, shown as is.
 */
class ExchangeCallback implements HttpRequest.ResponseCallback<JsonObject> {
    final LiveGGExchargeActivity activity;

    ExchangeCallback(LiveGGExchargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject response) {
        LoadingDialog.dismiss();
        if (!success) {
            ToastUtil.showToast(activity, R.string.network_error);
        } else if (response.optInt("result", 0) == 1) {
            // Only this branch changes state: onExchanged stores the returned userinfo and hands
            // on the new balances.
            activity.onExchanged(response.optJsonObject("userinfo"));
        } else {
            ToastUtil.showToast(activity, response.optString("msg", "兑换失败"));
        }
    }
}
