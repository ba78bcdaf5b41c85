/*
 * Extends the VIP dialog so that OK also hands this dialog and the type it was built with to the
 * activity's handleDialogAction.
 */
package com.cydero.m95xiu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cydero.m95xiu.View.VipDialog;

/**
 * The game room's VIP offer: after OK the room handles the dialog by the type it was opened with.
 */
class VipOptionDialog extends VipDialog {
    final LiveGGActivity activity;
    private final int type;

    VipOptionDialog(LiveGGActivity activity, Context context, String title, String[] list, String[] info, AdapterView.OnItemClickListener listener, int type) {
        super(context, title, list, info, listener);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onOkClick(View v) {
        // The base OK handling runs first, so whatever VipDialog does on OK is done before
        // handleDialogAction sees this dialog.
        super.onOkClick(v);
        activity.handleDialogAction(this, type);
    }
}
