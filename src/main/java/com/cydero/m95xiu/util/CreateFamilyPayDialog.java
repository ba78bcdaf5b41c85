/*
 * Hooks the OK button of a NormalDialog: it runs the base OK handling first, then asks
 * FamilyManager to submit the creation request.
 */
package com.cydero.m95xiu.util;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

/**
 * The payment dialog for founding a family; OK pays.
 */
class CreateFamilyPayDialog extends NormalDialog {
    final FamilyManager manager;

    CreateFamilyPayDialog(FamilyManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onOkClick(View v) {
        super.onOkClick(v);
        manager.submitCreateFamily();
    }
}
