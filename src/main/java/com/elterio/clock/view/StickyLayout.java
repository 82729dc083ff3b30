/*
 * Collapses and reopens the first child by rewriting its layout height while the user drags
 * vertically. onInterceptTouchEvent takes a gesture from the children only after it passes the
 * touch slop and is more vertical than horizontal: upward while any of the header shows, downward
 * only when it is fully closed and the listener reports the content at its top. From then on
 * onTouchEvent grows or shrinks the header by each move's distance and snaps it open or shut on
 * release. lastY is shared by both handlers, so the first move after interception is measured from
 * the event that caused it.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header: a drag up collapses it, a drag down opens it
 * again. Released halfway or more open, it opens fully; otherwise it closes.
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		/**
		 * True when the content below is at its top, so a drag down may open the header.
		 */
		boolean isPinnedHeaderAtTop(MotionEvent event);
	}

	private View header;
	/**
	 * The header's measured height when the first touch arrives; it is the upper bound for every
	 * resize and the base of the snap rule.
	 */
	private int originalHeaderHeight;
	/**
	 * Current header height, from 0 (fully closed) to originalHeaderHeight.
	 */
	private int headerHeight;
	private OnGiveUpTouchEventListener listener;
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Y of the last handled event, so each move adds only the distance since the previous one
	 * rather than since the press.
	 */
	private float lastY;

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (header == null) {
			// Touches come only after layout, so the header's first height is known here.
			header = getChildAt(0);
			originalHeaderHeight = header.getMeasuredHeight();
			headerHeight = originalHeaderHeight;
		}
		boolean intercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Only a vertical drag counts.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				// Without a listener a drag down is never intercepted, and a half-open header is
				// never intercepted on a drag down either.
				if (dy < 0 && headerHeight > 0) {
					intercept = true;
				} else if (dy > 0 && headerHeight == 0 && listener != null && listener.isPinnedHeaderAtTop(ev)) {
					intercept = true;
				}
			}
			// Updated even when the gesture is not taken, because once it is, later events go to
			// onTouchEvent, which continues from here.
			lastY = ev.getY();
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is truncated to whole pixels, e.g. height 200 with lastY 100 and a move to
			// 85.6 gives 200 + (int) -14.4 = 186.
			setHeaderHeight(headerHeight + (int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With an original height of 300, a release at 150 gives 300 >= 300 and opens fully;
			// at 149 it gives 298 and closes.
			setHeaderHeight(headerHeight * 2 >= originalHeaderHeight ? originalHeaderHeight : 0);
			break;
		}
		// Returning true keeps the rest of the gesture coming here after this view takes it.
		return true;
	}

	/**
	 * Kept between 0 and the header's original height.
	 */
	private void setHeaderHeight(int height) {
		// Clamps both ways, e.g. with an original height of 300, 320 becomes 300 and -15 becomes
		// 0.
		headerHeight = Math.max(0, Math.min(height, originalHeaderHeight));
		// The height is written into the layout params and a layout requested, so the parent
		// re-measures the header at its new size.
		header.getLayoutParams().height = headerHeight;
		header.requestLayout();
	}
}
