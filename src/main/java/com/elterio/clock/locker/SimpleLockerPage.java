/*
 * Clock page that inflates a simple lock screen with a sliding unlock text styled from AppSettings
 * and a widget pager backed by PreviewPagerAdapter. The sliding text is held in a static field, so
 * the static startSliding and stopSliding act on whichever instance ran initView last, and do
 * nothing before any has.
 */
package com.elterio.clock.locker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elterio.clock.R;
import com.elterio.clock.adapter.PreviewPagerAdapter;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.view.SlidingTextView;

public class SimpleLockerPage extends LockerViewBase {

	private View rootView;
	/**
	 * Static, so all instances share it; each run of initView replaces it.
	 */
	private static SlidingTextView slidingText;

	public SimpleLockerPage(Context context, LockerLayout lockerLayout) {
		super(context, lockerLayout);
	}

	@Override
	protected void initView() {
		rootView = getInflater().inflate( 
						R.layout.layout_simple_locker_screen, 
						null, 
						false);
		
		AppSettings settings = AppSettings.getInstance(getContext());
		
		//Setting up Sliding Text
		slidingText = (SlidingTextView) 
				rootView.findViewById(R.id.sliding_tv);
		// Speed, text and color come from the settings singleton, and sliding starts as soon as
		// the view is built.
		slidingText.setTextSize(20);
		slidingText.setSlidingSpeed(settings.getSlidingSpeed());
		slidingText.setText(settings.getSlideUnlockText());
		slidingText.setTextColor(settings.getSlideUnlockTextColor());
		startSliding();
		
		
		//setup widget view pager
		ViewPager vpWidget = (ViewPager) rootView.findViewById(R.id.vp_widget_pager);
		PreviewPagerAdapter adapter = new PreviewPagerAdapter(getContext());
		vpWidget.setAdapter(adapter);
	}

	/**
	 * Starts the sliding text, if it has been created
	 */
	public static void startSliding() {
		if (slidingText != null) {
			slidingText.startSliding();
		}
	}
	
	public static void stopSliding() {
		if (slidingText != null) {
			slidingText.stopSliding();
		}
	}
	
	@Override
	public View getView() {
		// Null until initView has run.
		return rootView;
	}

}
