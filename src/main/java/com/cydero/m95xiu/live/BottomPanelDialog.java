/*
 * Opens a confirmation dialog from the chat input. Pressing OK asks the room activity to show its
 * VIP dialog.
 */
package com.cydero.m95xiu.live;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

class BottomPanelDialog extends NormalDialog {
    final ChatInputController owner;

    BottomPanelDialog(ChatInputController owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOkClick(View view) {
        // The base OK handling runs first. The owner's activity must implement
        // ChatInputController.Room, or the cast throws ClassCastException.
        super.onOkClick(view);
        ((ChatInputController.Room) owner.activity).showVipDialog(1);
    }
}
