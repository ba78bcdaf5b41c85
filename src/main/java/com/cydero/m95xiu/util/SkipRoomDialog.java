/*
 * A BaseDialog whose confirm button, after the base handling, asks the server to move to the room
 * held in roomId through LiveActions.skipToRoom. Cancel does only the base handling.
 */
package com.cydero.m95xiu.util;

import android.app.Activity;
import android.view.View;

import com.cydero.m95xiu.View.BaseDialog;

class SkipRoomDialog extends BaseDialog {
    private final Activity activity;
    private final int roomId;

    SkipRoomDialog(Activity context, Activity activity, int roomId) {
        super(context);
        this.activity = activity;
        this.roomId = roomId;
    }

    @Override
    public void onConfirm(View v) {
        super.onConfirm(v);
        LiveActions.skipToRoom(activity, roomId);
    }

    @Override
    public void onCancel(View v) {
        super.onCancel(v);
    }
}
