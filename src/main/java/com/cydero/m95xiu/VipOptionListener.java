/*
 * Turns a tap on an SVIP option into a purchase call that reports back to this object. When the
 * result arrives it re-runs the activity's onResume on success and shows a success or failure
 * toast. In both cases it then hands activity.vipDialog and the stored type to handleDialogAction.
 */
package com.cydero.m95xiu;

import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.listener.PurchaseResultListener;
import com.cydero.m95xiu.live.helper.SvipPurchase;
import com.cydero.m95xiu.util.ToastUtil;

/**
 * Buys the clicked SVIP option of the VIP offer: price and months come from the third and fourth
 * parts of the VIP config ("a;b;1,3;30.0,80.0": option 1 is 3 months for 80). Whatever the outcome,
 * the room then handles the dialog by its type.
 */
class VipOptionListener implements AdapterView.OnItemClickListener, PurchaseResultListener {
    final LiveGGActivity activity;
    private final String[] priceList;
    private final int type;

    VipOptionListener(LiveGGActivity activity, String[] priceList, int type) {
        this.activity = activity;
        this.priceList = priceList;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The price is parsed as a double and cut toward zero, so "30.0,80.5" at position 1 gives
        // 80. A position past either list, or a config with fewer than four parts, throws an
        // ArrayIndexOutOfBoundsException.
        int price = (int) Double.parseDouble(priceList[3].split(",")[position]);
        int months = Integer.parseInt(priceList[2].split(",")[position]);
        SvipPurchase.purchase(activity, price, months, this);
    }

    @Override
    public void onPurchaseResult(boolean success, String msg, Object signature) {
        if (success) {
            // Called directly, outside the lifecycle, before the success toast.
            activity.onResume();
            ToastUtil.showToast(activity, "购买SVIP成功");
        } else {
            ToastUtil.showToast(activity, "购买SVIP失败");
        }
        activity.handleDialogAction(activity.vipDialog, type);
    }
}
