/*
 * Builds one equal-width title tab per pager page and keeps the current page's tab highlighted.
 * setViewPager needs the pager to have its adapter already: it rebuilds all tabs from scratch,
 * wires each tap to setCurrentItem, registers a page change listener that restyles every tab, and
 * styles them once for the starting page. The pager and tabs fields are the shared state
 * markCurrentTab reads, so it must not run before setViewPager.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles for a ViewPager. The current page's title is bold and opaque, the others
 * half transparent.
 */
public class ViewMsgTitleIndict extends LinearLayout {

	private ViewPager pager;
	private TextView[] tabs;

	public ViewMsgTitleIndict(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Makes one tab per page of the pager's adapter, titled from getPageTitle. A tap on a tab
	 * selects its page. Takes the pager's page change listener.
	 */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Clears earlier tabs so a second call replaces them instead of appending; the tabs array
		// is replaced below too.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Converts 10 dp to pixels and truncates, e.g. a density of 1.5 gives 15 px above and
		// below each title.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		tabs = new TextView[adapter.getCount()];
		for (int i = 0; i < tabs.length; i++) {
			// A fixed copy of the index for the click listener, since the loop variable keeps
			// changing.
			final int position = i;
			tabs[i] = new TextView(getContext());
			tabs[i].setText(adapter.getPageTitle(i));
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, padding, 0, padding);
			tabs[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row.
			addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				markCurrentTab();
			}
		});
		// Needed for the first styling, since onPageSelected fires only when the page changes.
		markCurrentTab();
	}

	private void markCurrentTab() {
		for (int i = 0; i < tabs.length; i++) {
			// Exactly one tab matches while the current item lies within the adapter's count.
			boolean current = i == pager.getCurrentItem();
			tabs[i].setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
			tabs[i].setAlpha(current ? 1f : 0.5f);
		}
	}
}
