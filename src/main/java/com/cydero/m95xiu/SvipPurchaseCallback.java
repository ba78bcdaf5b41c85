/*
 * Receives the result of an SVIP purchase started from the item click listener, keeping the
 * position that listener was built with.
 */
package com.cydero.m95xiu;

import com.cydero.m95xiu.listener.PurchaseResultListener;
import com.cydero.m95xiu.util.ToastUtil;

class SvipPurchaseCallback implements PurchaseResultListener {
    final SvipItemClickListener parent;
    private final int position;

    SvipPurchaseCallback(SvipItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onPurchaseResult(boolean success, String msg, Object signature) {
        // On success the activity's onResume is called directly. Either way a toast reports the
        // outcome, and the service setting is re-applied for the stored position with the
        // activity's vipDialog.
        if (success) {
            this.parent.activity.onResume();
            ToastUtil.showToast(this.parent.activity, "购买SVIP成功");
        } else {
            ToastUtil.showToast(this.parent.activity, "购买SVIP失败");
        }
        this.parent.activity.applyServiceSetting(this.parent.activity.vipDialog, this.position);
    }
}
