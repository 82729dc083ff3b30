/*
 * A ViewPager whose page-scroll duration can be fixed after construction by swapping its private
 * scroller through reflection; otherwise it behaves as ViewPager does.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ScrollerViewPager extends ViewPager {

	public ScrollerViewPager(Context context) {
		super(context);
	}

	public ScrollerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes every page scroll take millis, by replacing ViewPager's private scroller with one
	 * that ignores the duration it is asked for. The pager's own interpolator is kept.
	 */
	public void setScrollDuration(int millis) {
		try {
			// Both private fields are looked up by name. If either name is absent, the exception
			// is caught and printed, and the pager keeps its own scroller.
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(this, new FixedDurationScroller(getContext(),
					(Interpolator) interpolatorField.get(null), millis));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class FixedDurationScroller extends Scroller {

		private int duration;

		public FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
			super(context, interpolator);
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// ViewPager works out a duration for each scroll; it is replaced with the fixed one,
			// so every page change takes the same time.
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}
}
