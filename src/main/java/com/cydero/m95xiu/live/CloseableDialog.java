/*
 * Confirmation dialog for the chat input whose OK button only closes it. The base OK handling runs
 * first, then the dialog is dismissed.
 */
package com.cydero.m95xiu.live;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.NormalDialog;

class CloseableDialog extends NormalDialog {
    final ChatInputController owner;

    CloseableDialog(ChatInputController owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOkClick(View view) {
        super.onOkClick(view);
        dismiss();
    }
}
