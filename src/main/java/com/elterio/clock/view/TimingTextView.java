package com.elterio.clock.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elterio.clock.util.TimeUtils;

public class TimingTextView extends TextView {

	private Handler handler;
	private Runnable tickRunnable;

	private boolean finished = false;
	private long timestamp;

	public TimingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTime(long timestamp, boolean finished) {
		this.timestamp = timestamp;
		this.finished = finished;
	}

	public void setTime(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	protected void onAttachedToWindow() {
		// As in CountdownTextView: every attach restarts ticking, and a detach stops the next tick.
		finished = false;
		super.onAttachedToWindow();
		handler = new Handler();
		tickRunnable = new Runnable() {

			@Override
			public void run() {
				long duration = System.currentTimeMillis() - timestamp;
				if (duration < 0) {
					// A timestamp in the future shows zero.
					duration = 0;
				}
				if (!finished) {
					setText(TimeUtils.formatDuration(getContext(), duration));
					invalidate();

					// schedule the next tick on the next full second of uptime
					long uptimeMillis = SystemClock.uptimeMillis();
					long next = uptimeMillis + (1000 - uptimeMillis % 1000);
					handler.postAtTime(tickRunnable, next);
				}
			}
		};
		tickRunnable.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		finished = true;
	}
}
