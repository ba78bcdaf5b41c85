/*
 * Connects the SVIP dialog's list to SvipPurchase: a click turns its position into a price and a
 * month count from config, and the purchase result is shown as a toast.
 */
package com.cydero.m95xiu.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.listener.PurchaseResultListener;
import com.cydero.m95xiu.live.helper.SvipPurchase;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * Buys the SVIP option picked in the SVIP dialog and tells how it ended. config is the VIP config
 * split at ';': config[2] holds the SVIP months and config[3] their prices ("100.0"), comma-separated.
 */
class SvipPayListener implements AdapterView.OnItemClickListener, PurchaseResultListener {
	final LiveMainFragment fragment;
	private final String[] config;

	SvipPayListener(LiveMainFragment fragment, String[] config) {
		this.fragment = fragment;
		this.config = config;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position must index both comma lists; a price of "100.0" parses to 100.0 and is cut to
		// 100, and a month entry such as "3" gives 3.
		SvipPurchase.purchase(fragment.activity, (int) Double.parseDouble(config[3].split(",")[position]),
				Integer.parseInt(config[2].split(",")[position]), this);
	}

	@Override
	public void onPurchaseResult(boolean success, String msg, Object signature) {
		ToastUtil.showToast(fragment.activity, success ? "购买SVIP成功" : "购买SVIP失败");
		// On failure the dialog stays open so another option can be picked.
		if (success && fragment.vipDialog != null) {
			fragment.vipDialog.dismiss();
		}
	}
}
