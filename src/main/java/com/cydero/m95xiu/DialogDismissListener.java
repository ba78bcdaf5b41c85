/*
 * Click listener that only dismisses its own dialog; the stored activity is never used by the
 * click.
 */
package com.cydero.m95xiu;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
