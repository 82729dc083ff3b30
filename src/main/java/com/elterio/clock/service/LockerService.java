/*
 * Background service that ties the lock overlay and DismissActivity to screen and call events.
 * onCreate wires it to the shared ScreenStateManager and, on telephony devices, to a
 * CallStateMonitor. It then shows the dismiss screen at once if the screen is off or the service
 * came up on boot. The callActive flag is set on ringing or outgoing calls and cleared on idle;
 * while it is set, launchDismissActivity and the preview path skip showing anything. onDestroy
 * undoes both subscriptions.
 */
package com.elterio.clock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.elterio.clock.activity.DismissActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.locker.AlarmOverlay;
import com.elterio.clock.receiver.AutoBootReceiver;
import com.elterio.clock.receiver.ScreenStateManager;
import com.elterio.clock.receiver.ScreenStateManager.ScreenStateListener;
import com.elterio.clock.service.CallStateMonitor.CallStateListener;

public class LockerService extends Service implements ScreenStateListener, CallStateListener {

	private boolean callActive = false;
	private AppSettings settings;
	private AlarmOverlay alarmController;
	private ScreenStateManager screenManager;
	private CallStateMonitor callStateMonitor;

	@Override
	public void onCreate() {
		super.onCreate();

		settings = AppSettings.getInstance(this);
		alarmController = AlarmOverlay.getInstance(this);

		screenManager = ScreenStateManager.getInstance(this);
		screenManager.addListener(this);
		screenManager.start();

		PackageManager pm = getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			callStateMonitor = new CallStateMonitor(this, this);
			tm.listen(callStateMonitor, PhoneStateListener.LISTEN_CALL_STATE);
		}

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (!powerManager.isScreenOn()) {
			launchDismissActivity();
		}

		// The boot flag is cleared after use so later recreations of the service do not launch the
		// dismiss screen again.
		if (AutoBootReceiver.startedOnBoot) {
			launchDismissActivity();
			AutoBootReceiver.startedOnBoot = false;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A preview request shows the overlay and immediately pauses it, unless the service is
			// disabled or a call is active; START_STICKY is returned either way.
			if (intent.getBooleanExtra("start_preview", false)) {
				if (!settings.isServiceEnabled() || callActive) {
					return START_STICKY;
				}
				alarmController.show();
				alarmController.pause();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		screenManager.removeListener(this);
		if (callStateMonitor != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(callStateMonitor, PhoneStateListener.LISTEN_NONE);
			callStateMonitor.unregister(this);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onUserPresent() {
		alarmController.pause();
	}

	@Override
	public void launchDismissActivity() {
		// resume runs before the guard, so it happens even when the service is disabled or a call
		// is active; only showing the overlay and starting the activity are skipped.
		alarmController.resume();
		
		if (!settings.isServiceEnabled() || callActive) {
			return;
		}
		alarmController.show();
		Intent launchIntent = new Intent(this, DismissActivity.class);
		// NEW_TASK is required to start an activity from a Service context.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launchIntent);
	}

	@Override
	public void onCallIdle() {
		callActive = false;
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (!powerManager.isScreenOn()) {
			launchDismissActivity();
		}
	}

	@Override
	public void onCallOffhook() {
	}

	@Override
	public void onCallRinging() {
		callActive = true;
		alarmController.dismiss(true);
	}

	@Override
	public void onOutgoingCall() {
		callActive = true;
	}
}
