/*
 * Registers a receiver for phone-state and outgoing-call broadcasts on the given activity, and
 * turns ringing or off-hook states into calls on that same activity's CallListener. The
 * constructor's type bound makes the activity serve as both the registration context and the
 * listener. register and unregister go with the activity's lifecycle; unregister absorbs the
 * exception Android throws when the receiver is not registered.
 */
package com.cydero.m95xiu.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Passes ringing and off-hook call states to the room's handlePhoneCall; all other states are
 * ignored. Both rooms use it.
 */
public class CallStateMonitor {
	/** A room that gives way to a phone call. */
	public interface CallListener {
		void handlePhoneCall();
	}

	private Activity activity;
	private CallListener listener;
	private BroadcastReceiver receiver;

	public <T extends Activity & CallListener> CallStateMonitor(T activity) {
		this.activity = activity;
		this.listener = activity;
		initReceiver();
	}

	private void initReceiver() {
		receiver = new PhoneStateReceiver(this);
	}


	/**
	 * Each call returns a new listener bound to this monitor.
	 */
	final PhoneStateListener createPhoneListener() {
		return new CallPhoneStateListener(this);
	}

	final void onCallStateChanged(int state) {
		if(null != activity) {
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				listener.handlePhoneCall();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				listener.handlePhoneCall();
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
		try {
			if (null != receiver) {
				activity.unregisterReceiver(receiver);
			}
		} catch(Exception e) {
		}
	}
}
