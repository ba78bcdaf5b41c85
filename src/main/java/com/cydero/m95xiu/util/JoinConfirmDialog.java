/*
 * A confirmation dialog whose OK button first runs the base dialog's own handling and then makes
 * the FamilyManager send the pending join request.
 */
package com.cydero.m95xiu.util;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

/**
 * Confirms joining (moving an earlier application) or leaving; OK sends the request.
 */
class JoinConfirmDialog extends NormalDialog {
    final FamilyManager manager;

    JoinConfirmDialog(FamilyManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onOkClick(View v) {
        // The base click runs before the request is sent.
        super.onOkClick(v);
        manager.submitJoinRequest();
    }
}
