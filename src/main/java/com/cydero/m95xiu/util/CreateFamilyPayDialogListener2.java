package com.cydero.m95xiu.util;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

/**
 * The payment dialog for founding a family; OK pays.
 */
class CreateFamilyPayDialogListener2 extends NormalDialog {
    final FamilyManager manager;

    CreateFamilyPayDialogListener2(FamilyManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onOkClick(View v) {
        super.onOkClick(v);
        manager.submitCreateFamily();
    }
}
