/*
 * The live room's counterpart of KickDialog. Its buttons leave through
 * LiveRoomActivity.backToWelcome instead of finish.
 */
package com.cydero.m95xiu;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

/**
 * Confirm dialog whose OK action depends on mode, which is taken from the constructor's type
 * argument.
 */
class LiveRoomKickDialog extends NormalDialog {
    final LiveRoomActivity activity;
    private final int mode;

    LiveRoomKickDialog(LiveRoomActivity activity, Context context, int theme, int type) {
        super(context, theme);
        this.activity = activity;
        // mode is final, so a given dialog always takes the same OK branch.
        this.mode = type;
    }

    @Override
    public void onOkClick(View v) {
        // The base OK handling runs before the room acts.
        super.onOkClick(v);
        // Mode 2 leaves the room on OK. Any other mode opens the VIP dialog with 0.
        if (this.mode != 2) {
            this.activity.showVipDialog(0);
        } else {
            this.activity.backToWelcome();
        }
    }

    @Override
    public void onCancelClick(View v) {
        // Cancel always leaves the room, whatever the mode.
        super.onCancelClick(v);
        this.activity.backToWelcome();
    }
}
