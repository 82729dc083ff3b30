/*
 * Turns telephony events into calls on one CallStateListener. Phone state changes arriving through
 * onCallStateChanged go to the idle, offhook or ringing callback, and the new outgoing call
 * broadcast goes to onOutgoingCall. The constructor registers the broadcast receiver itself. The
 * owner must still pass this object to TelephonyManager.listen to get state changes, and must call
 * unregister with a context when done.
 */
package com.elterio.clock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CallStateMonitor extends PhoneStateListener {

	/**
	 * Forwards only new outgoing call broadcasts, skipping null intents and a null listener.
	 */
	private BroadcastReceiver outgoingCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (TextUtils.equals(action, Intent.ACTION_NEW_OUTGOING_CALL)) {
					if (listener != null) {
						listener.onOutgoingCall();
					}
				}
			}
		}
	};

	private CallStateListener listener;

	public CallStateMonitor(Context context, CallStateListener listener) {
		super();
		this.listener = listener;
		PackageManager pm = context.getPackageManager();
		// The receiver is registered only when the device reports the telephony feature.
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			context.registerReceiver(outgoingCallReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
		}
	}

	public void unregister(Context context) {
		context.unregisterReceiver(outgoingCallReceiver);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			if (listener != null) {
				listener.onCallIdle();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (listener != null) {
				listener.onCallOffhook();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (listener != null) {
				listener.onCallRinging();
			}
			break;
		}
	}

	public interface CallStateListener {
		public void onCallOffhook();

		public void onCallIdle();

		public void onCallRinging();

		public void onOutgoingCall();
	}
}
