/*
 * Keeps a static reference to the one live instance so other code can reach it and finish it.
 * onCreate sets the window flags and records the instance, and onDestroy clears the reference only
 * when no newer instance has replaced it.
 */
package com.elterio.clock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Started with the lock screen, with no content of its own: its window shows over the keyguard
 * and dismisses it. AlarmOverlay finishes it on unlock.
 */
public class DismissActivity extends Activity {

	private static Activity current;

	/**
	 * The live instance, or null when there is none.
	 */
	public static Activity getCurrent() {
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags go on this activity's own window, so they last only as long as the activity
		// does.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		current = this;
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced this one.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}
}
