/*
 * Keeps a header view that is not one of the list's children and draws it over the rows after they
 * are drawn. Scrolling and layout both run updateHeader, which finds the group of the first
 * visible row. When that group changes, updateHeader has the adapter configure the header, then
 * measures and lays it out; it also computes how far the next group's row pushes the header up.
 * dispatchDraw draws the header at that offset. When header clicks are on, dispatchTouchEvent
 * keeps touches that start over the header away from the list and reports a tap there as a click
 * on the header's group. No header appears until setPinnedHeaderAdapter is called.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the group of its first visible row drawn as a header at the
 * top. The next group's row pushes the header up as it arrives.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface PinnedHeaderAdapter {
		View createPinnedHeader();

		void configurePinnedHeader(View headerView, int groupPosition);
	}

	private PinnedHeaderAdapter pinnedHeaderAdapter;
	private View headerView;
	/** Group the header shows, -1 when it must be configured again. */
	private int headerGroup = -1;
	/** How far the header is pushed up, zero or negative. */
	private int headerOffset;
	private OnGroupClickListener groupClickListener;
	private boolean clickHeader;
	private boolean headerTouched;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolling, so a later setOnScrollListener call would replace
		// this listener and stop the header from updating.
		setOnScrollListener(this);
	}

	public void setPinnedHeaderAdapter(PinnedHeaderAdapter adapter) {
		pinnedHeaderAdapter = adapter;
		headerView = adapter.createPinnedHeader();
		// -1 matches no group, so the next updateHeader configures the new header.
		headerGroup = -1;
		requestLayout();
	}

	/**
	 * Registers listener as usual; with clickHeader, a tap on the pinned header also goes to it,
	 * for the header's group. Without, the header takes no tap and the row below gets it.
	 */
	public void setOnGroupClickListener(OnGroupClickListener listener, boolean clickHeader) {
		super.setOnGroupClickListener(listener);
		groupClickListener = listener;
		this.clickHeader = clickHeader;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			// Rows or width may have changed, so the header is configured, measured and laid out
			// afresh.
			headerGroup = -1;
			updateHeader();
		}
	}

	private void updateHeader() {
		if (headerView == null || getChildCount() == 0) {
			return;
		}
		int firstPosition = getFirstVisiblePosition();
		// This also works when the first visible row is a child row, because its packed position
		// still names its group.
		int group = getPackedPositionGroup(getExpandableListPosition(firstPosition));
		if (group != headerGroup) {
			pinnedHeaderAdapter.configurePinnedHeader(headerView, group);
			// The header is no child of the list, so it is measured and laid out here; new text may
			// need another height.
			measureChild(headerView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			headerGroup = group;
		}
		// The next group's row, once it reaches the header's bottom, pushes the header up.
		headerOffset = 0;
		if (group + 1 < getExpandableListAdapter().getGroupCount()) {
			// The index, among the visible children, of the next group's row. Example: if the
			// first visible flat position is 10 and the next group is at flat position 13, it is
			// child 3.
			int next = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstPosition;
			// If the next group's row is not on screen yet, the header stays at offset 0.
			if (next < getChildCount()) {
				int top = getChildAt(next).getTop();
				if (top < headerView.getHeight()) {
					// Example: with a header 60 pixels high and the next row's top at 45, the
					// offset is -15, so the header's bottom meets that row.
					headerOffset = top - headerView.getHeight();
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && getChildCount() > 0) {
			canvas.save();
			// The header is drawn after the rows, so it lies over them, shifted up by the push
			// offset.
			canvas.translate(0, headerOffset);
			headerView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (clickHeader && headerView != null && getChildCount() > 0) {
			// The header's visible bottom is its height plus the offset, which is zero or
			// negative, so a partly pushed-out header takes touches only over the part still
			// shown.
			boolean onHeader = ev.getY() < headerOffset + headerView.getHeight();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				headerTouched = onHeader;
				break;
			case MotionEvent.ACTION_UP:
				// A click needs both the down and the up on the header. A stroke that starts there
				// and ends over the rows is swallowed without a click.
				if (headerTouched && onHeader) {
					// The header view is passed as the clicked view and headerGroup as the group
					// position, so the listener gets the header rather than a list row.
					groupClickListener.onGroupClick(this, headerView, headerGroup,
							getExpandableListAdapter().getGroupId(headerGroup));
				}
				break;
			}
			if (headerTouched) {
				if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
					headerTouched = false;
				}
				// The whole gesture from a down on the header, moves included, is kept from the
				// list, so the rows beneath neither scroll nor receive a click.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHeader();
	}
}
