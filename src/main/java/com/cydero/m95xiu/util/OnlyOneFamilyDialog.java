/*
 * A warning dialog whose OK button first runs the base dialog's handling and then opens the
 * FamilyManager's payment dialog for founding a family.
 */
package com.cydero.m95xiu.util;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

/**
 * Warns that founding withdraws the user's application; OK goes on to the payment dialog.
 */
class OnlyOneFamilyDialog extends NormalDialog {
    final FamilyManager manager;

    OnlyOneFamilyDialog(FamilyManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onOkClick(View v) {
        super.onOkClick(v);
        // Only OK moves on to payment.
        manager.showPayCreateDialog();
    }
}
