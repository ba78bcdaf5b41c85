/*
 * Dialog click listener that holds an update URL. Whichever button it is attached to, it starts
 * downloading that URL through the main activity.
 */
package com.cydero.m95xiu;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final String updateUrl;

    UpdateConfirmListener(MainActivity activity, String url) {
        this.activity = activity;
        this.updateUrl = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.downloadUpdate(this.updateUrl);
    }
}
