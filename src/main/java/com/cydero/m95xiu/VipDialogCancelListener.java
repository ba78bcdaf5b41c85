/*
 * Sends a cancelled VIP dialog to the activity's handleDialogAction with the stored type.
 * VipOptionDialog makes the same call on OK.
 */
package com.cydero.m95xiu;

import android.content.DialogInterface;

/**
 * Cancelling the VIP offer is handled like its OK, by the type it was opened with.
 */
class VipDialogCancelListener implements DialogInterface.OnCancelListener {
    final LiveGGActivity activity;
    private final int type;

    VipDialogCancelListener(LiveGGActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Passes activity.vipDialog, not the dialog argument.
        activity.handleDialogAction(activity.vipDialog, type);
    }
}
