/*
 * Holds any Activity, not only the live room, and finishes it when the dialog is cancelled, for
 * example by the back key on a cancelable dialog.
 */
package com.cydero.m95xiu;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling the "you were kicked" dialog leaves the room.
 */
class KickDialogCancelListener implements DialogInterface.OnCancelListener {

	final Activity room;

	KickDialogCancelListener(Activity room) {
		this.room = room;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		room.finish();
	}
}
