/*
 * Shows a ticking duration, by default the time left until a target wall-clock time, refreshed on
 * each full second of uptime while attached to a window. Attaching clears finished and runs the
 * tick at once. Each tick reschedules itself until detaching sets finished.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elterio.clock.util.TimeUtils;

public class CountdownTextView extends TextView {

	private Handler handler;
	private Runnable tickRunnable;

	private boolean finished = false;
	private long targetTime;

	public CountdownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTime(long targetTime, boolean finished) {
		this.targetTime = targetTime;
		this.finished = finished;
	}

	public void setTime(long targetTime) {
		this.targetTime = targetTime;
	}

	@Override
	protected void onAttachedToWindow() {
		finished = false;
		super.onAttachedToWindow();
		handler = new Handler();
		tickRunnable = new Runnable() {

			@Override
			public void run() {
				long duration = duration(targetTime, System.currentTimeMillis());
				// A past target shows zero rather than a negative duration.
				if (duration < 0) {
					duration = 0;
				}
				if (!finished) {
					setText(TimeUtils.formatDuration(getContext(), duration));
					invalidate();

					// schedule the next tick on the next full second
					long uptimeMillis = SystemClock.uptimeMillis();
					// Example: an uptime of 12345 gives 12345 + 655 = 13000, while an exact
					// multiple of 1000 waits a whole second.
					long next = uptimeMillis + (1000 - uptimeMillis % 1000);
					handler.postAtTime(tickRunnable, next);
				}
			}
		};
		tickRunnable.run();
	}

	/**
	 * The time shown: what is left until the target.
	 */
	protected long duration(long targetTime, long now) {
		return targetTime - now;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		finished = true;
	}
}
