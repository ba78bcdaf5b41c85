package com.cydero.m95xiu.live;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cydero.m95xiu.LiveGGActivity;

/**
 * Passes ringing and off-hook call states to the activity's handlePhoneCall; all other states are
 * ignored.
 */
public class CallStateMonitor {
	private LiveGGActivity activity;
	private BroadcastReceiver receiver;

	public CallStateMonitor(LiveGGActivity activity) {
		this.activity = activity;
		initReceiver();
	}

	private void initReceiver() {
		// Created once, so register and unregister act on the same receiver instance.
		receiver = new PhoneStateReceiver(this);
	}


	final PhoneStateListener createPhoneListener() {
		return new CallPhoneStateListener(this);
	}

	final void onCallStateChanged(int state) {
		if(null != activity) {
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				activity.handlePhoneCall();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				activity.handlePhoneCall();
				break;
			default:
				break;
			}
		}
	}

	public void register() {
		if (null != receiver) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PHONE_STATE");
			filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
			activity.registerReceiver(receiver, filter);
		}
	}

	public void unregister() {
		// unregisterReceiver throws for a receiver that was never registered; the catch lets
		// unregister run without an earlier register.
		try {
			if (null != receiver) {
				activity.unregisterReceiver(receiver);
			}
		} catch(Exception e) {
		}
	}
}
