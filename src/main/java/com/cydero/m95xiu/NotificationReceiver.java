/*
 * A receiver built around one room activity. Any broadcast delivered to it finishes that activity,
 * whatever the intent carries.
 */
package com.cydero.m95xiu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the "still watching" notification being swiped away, and closes the room that posted it.
 */
class NotificationReceiver extends BroadcastReceiver {

	final Activity room;

	NotificationReceiver(Activity room) {
		this.room = room;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		room.finish();
	}
}
