/*
 * When the dialog is cancelled, re-applies the service setting for the stored position with the
 * activity's vipDialog. Confirming with OK and finishing an SVIP purchase make the same call.
 */
package com.cydero.m95xiu;

import android.content.DialogInterface;

class LiveRoomCancelListener implements DialogInterface.OnCancelListener {
    final LiveRoomActivity activity;
    private final int position;

    LiveRoomCancelListener(LiveRoomActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.applyServiceSetting(this.activity.vipDialog, this.position);
    }
}
