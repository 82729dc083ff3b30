/*
 * Holds one process-wide receiver for screen-off and user-present broadcasts and forwards each one
 * to every registered listener. Screen-off calls launchDismissActivity and user-present calls
 * onUserPresent. getInstance creates the single instance, addListener and removeListener change
 * the list, and start registers the receiver once. No broadcast reaches listeners before start is
 * called.
 */
package com.elterio.clock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands screen-off and user-present broadcasts on to its listeners once start has been called.
 */
public class ScreenStateManager {

	private static ScreenStateManager instance;

	private Context context;
	private List<ScreenStateListener> listeners = new ArrayList<ScreenStateListener>();
	private boolean started = false;

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Listeners are called in the order they were added. The list is iterated directly, so
			// a callback must not add or remove listeners while it runs.
			for (ScreenStateListener listener : listeners) {
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					listener.launchDismissActivity();
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					listener.onUserPresent();
				}
			}
		}
	};

	private ScreenStateManager(Context context) {
		// The application context is kept so the registration outlives whichever activity or
		// service first asked for the instance.
		this.context = context.getApplicationContext();
	}

	public static ScreenStateManager getInstance(Context context) {
		// The test is repeated inside the lock, so two threads that both pass the first test still
		// create one instance.
		if (instance == null) {
			synchronized (ScreenStateManager.class) {
				if (instance == null) {
					instance = new ScreenStateManager(context);
				}
			}
		}
		return instance;
	}

	public void addListener(ScreenStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ScreenStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Registers the receiver. Later calls do nothing.
	 */
	public void start() {
		if (!started) {
			started = true;
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(screenReceiver, filter);
		}
	}

	public interface ScreenStateListener {
		void launchDismissActivity();

		void onUserPresent();
	}
}
