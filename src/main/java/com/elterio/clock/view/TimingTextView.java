/*
 * Shows elapsed time by reusing CountdownTextView and overriding only how a duration is derived
 * from a timestamp and the current time.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ticks like CountdownTextView, but shows the time passed since its timestamp.
 */
public class TimingTextView extends CountdownTextView {

	public TimingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * For a timestamp of 10000 and now 13500 the result is 3500.
	 */
	@Override
	protected long duration(long timestamp, long now) {
		// A timestamp in the future shows zero.
		return now - timestamp;
	}
}
