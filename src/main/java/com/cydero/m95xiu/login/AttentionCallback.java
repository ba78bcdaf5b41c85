/*
 * Reports the result of a follow request started from a DynamicView. A toast tells the user
 * whether it worked, and only on success is the view's listener told.
 */
package com.cydero.m95xiu.login;

import android.view.View;

import com.cydero.m95xiu.listener.FollowListener;
import com.cydero.m95xiu.util.ToastUtil;

class AttentionCallback implements FollowListener {
    final DynamicView view;
    private final View targetView;

    AttentionCallback(DynamicView view, View targetView) {
        this.view = view;
        this.targetView = targetView;
    }

    @Override
    public void onFollowResult(boolean follow, boolean success) {
        if (success) {
            ToastUtil.showToast(view.activity,
                    "关注成功");
            // The follow flag is not read. A null listener is skipped, so the toast alone is
            // shown. Action code 0 goes with targetView and the view's dynamic.
            if (view.listener != null)
                view.listener.onAction(targetView, view.dynamic, 0);
        } else {
            ToastUtil.showToast(view.activity,
                    "关注失败");
        }
    }
}
