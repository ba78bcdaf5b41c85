/*
 * On its first broadcast, whatever the action, registers a call-state listener from
 * CallStateMonitor.createPhoneListener with TelephonyManager. The listener is kept so that later
 * broadcasts do not register a second one.
 */
package com.cydero.m95xiu.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * On the first phone-state or outgoing-call broadcast, starts listening to the call state for the
 * monitor.
 */
class PhoneStateReceiver extends BroadcastReceiver {

	final CallStateMonitor owner;
	private PhoneStateListener listener;

	PhoneStateReceiver(CallStateMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Later broadcasts find the listener set and do nothing, so each call state is delivered
		// once.
		if (listener == null) {
			listener = owner.createPhoneListener();
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
}
