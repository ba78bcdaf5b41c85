/*
 * Runnable posted by AnchorLevelView that closes its headline dialog only if the dialog is still
 * showing.
 */
package com.cydero.m95xiu.live;

import android.app.Dialog;

class DialogDismissTask implements Runnable {
	private final Dialog dialog;
    final AnchorLevelView owner;

    DialogDismissTask(AnchorLevelView owner,Dialog dialog){this.owner = owner;this.dialog=dialog;}

    @Override
    public void run() {
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();	
		}
    }
}
