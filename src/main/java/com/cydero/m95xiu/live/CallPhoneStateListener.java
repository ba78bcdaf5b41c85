/*
 * Forwards each call-state change from PhoneStateListener to CallStateMonitor as the bare state
 * code; the incoming number is dropped.
 */
package com.cydero.m95xiu.live;

import android.telephony.PhoneStateListener;

/**
 * Hands each call state to the monitor.
 */
class CallPhoneStateListener extends PhoneStateListener {

	final CallStateMonitor owner;

	CallPhoneStateListener(CallStateMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		owner.onCallStateChanged(state);
	}
}
