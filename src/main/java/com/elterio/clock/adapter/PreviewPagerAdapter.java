/*
 * Builds every page view up front from AppSettings, then hands the same view objects to the pager
 * when asked. instantiateItem adds the stored view to the container and destroyItem removes it, so
 * a page keeps its state across scrolls. Each enabled widget becomes a centred vertical
 * LinearLayout made by addPage from a top TextView and an optional bottom TextView. Both take the
 * widget's colour and a size chosen by one font-size index. The pages reflect the settings as they
 * were at construction, so a changed setting needs a new adapter.
 */
package com.elterio.clock.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.elterio.clock.config.AppSettings;
import com.elterio.clock.view.CountdownTextView;
import com.elterio.clock.view.TimingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the lock screen's widget pager: one for each enabled widget, in the order time,
 * sentence, countdown, timing. The pages are built once, when the adapter is made.
 */
public class PreviewPagerAdapter extends PagerAdapter {

	// Text sizes by font size (0 small, 1 medium, 2 large), as the widget settings screens use them.
	private static final float[] CLOCK_SIZES = { 45f, 60f, 75f };
	private static final float[] DATE_SIZES = { 16f, 19f, 22f };
	private static final float[] CONTENT_SIZES = { 28f, 34f, 40f };
	private static final float[] TIME_SIZES = { 20f, 23f, 26f };

	private Context context;
	private List<View> pages = new ArrayList<View>();

	public PreviewPagerAdapter(Context context) {
		this.context = context;
		AppSettings settings = AppSettings.getInstance(context);
		// This index is used in all four size tables, so it must be 0, 1 or 2. For example, 1
		// gives a 60 sp clock over a 19 sp date, since setTextSize(float) takes sp.
		int size = settings.getFontSize();

		if (settings.isWidgetTimeEnabled()) {
			TextView date = new TextView(context);
			// The date is formatted once and does not change while the page lives, whereas the
			// TextClock above it keeps itself current.
			date.setText(DateUtils.formatDateTime(context, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY));
			addPage(settings.getWidgetTimeColor(), new TextClock(context), CLOCK_SIZES[size], date, DATE_SIZES[size]);
		}
		if (settings.isWidgetSentenceEnabled()) {
			addPage(settings.getWidgetSentenceColor(), text(settings.getWidgetSentenceContent()), CONTENT_SIZES[size],
					null, 0);
		}
		if (settings.isWidgetCountdownEnabled()) {
			// The countdown and timing pages show their label on top, with the view holding the
			// stored timestamp below it at the smaller time size.
			CountdownTextView countdown = new CountdownTextView(context, null);
			countdown.setTime(settings.getWidgetCountdownTimestamp());
			addPage(settings.getWidgetCountdownColor(), text(settings.getWidgetCountdownContent()),
					CONTENT_SIZES[size], countdown, TIME_SIZES[size]);
		}
		if (settings.isWidgetTimingEnabled()) {
			TimingTextView timing = new TimingTextView(context, null);
			timing.setTime(settings.getWidgetTimingTimestamp());
			addPage(settings.getWidgetTimingColor(), text(settings.getWidgetTimingContent()), CONTENT_SIZES[size],
					timing, TIME_SIZES[size]);
		}
	}

	private TextView text(String content) {
		TextView view = new TextView(context);
		view.setText(content);
		return view;
	}

	/**
	 * Adds a page with the top text over the bottom one (if any), both centred and in the given
	 * colour.
	 */
	private void addPage(int color, TextView top, float topSize, TextView bottom, float bottomSize) {
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		top.setTextColor(color);
		top.setTextSize(topSize);
		page.addView(top);
		if (bottom != null) {
			bottom.setTextColor(color);
			bottom.setTextSize(bottomSize);
			page.addView(bottom);
		}
		pages.add(page);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view serves as its own key, so the view and the key object are the same.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		// A page is a single view instance, so destroyItem must have removed it from its parent
		// before it is added here again; a view that already has a parent cannot be added twice.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
