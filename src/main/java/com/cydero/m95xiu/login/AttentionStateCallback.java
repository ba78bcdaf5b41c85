/*
 * Handles an AnimEndListener result for a DynamicView. On success it passes targetView and the
 * view's dynamic to the listener with action code 1.
 */
package com.cydero.m95xiu.login;

import android.view.View;

import com.cydero.m95xiu.listener.AnimEndListener;
import com.cydero.m95xiu.util.ToastUtil;

class AttentionStateCallback implements AnimEndListener {
    final DynamicView view;
    private final View targetView;

    AttentionStateCallback(DynamicView view, View targetView) {
        this.view = view;
        this.targetView = targetView;
    }

    @Override
    public void onResult(boolean success, String msg) {
        if (success) {
            if (view.listener != null)
                view.listener.onAction(targetView, view.dynamic, 1);
        } else {
            // On failure the toast text is the msg from the caller, not a fixed string as in
            // AttentionCallback.
            ToastUtil.showToast(view.activity, msg);
        }
    }
}
