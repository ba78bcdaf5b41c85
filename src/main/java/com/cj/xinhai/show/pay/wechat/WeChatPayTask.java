/*
 * pay() stores info and a fresh order number in WXPayEntryActivity's static setters before sending
 * the request, so both are in place when WeChat's answer reaches that screen.
 */
package com.cj.xinhai.show.pay.wechat;

import android.content.Context;

import com.calravik.nine.momo.wxapi.WXPayEntryActivity;
import com.cj.xinhai.show.pay.aa.model.PayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a payment to WeChat. WeChat answers through WXPayEntryActivity, which tells the listener that
 * PayCoreActivity holds.
 */
public class WeChatPayTask {

	private final Context context;

	public WeChatPayTask(Context context) {
		this.context = context;
	}

	public void pay(PayInfo info) {
		WXPayEntryActivity.setPayInfo(info);
		// The order number is the uid, an underscore and the current milliseconds; uid 7 gives
		// "7_" followed by the time.
		WXPayEntryActivity.setOrderNo(info.getUid() + "_" + System.currentTimeMillis());
		WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID").sendReq(new PayReq());
	}
}
