/*
 * Scales and fades each page by its position relative to the centre. ViewPager passes 0 for the
 * centred page and -1 or 1 for a page one step to either side.
 */
package com.elterio.clock.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving away from the centre fade and shrink to 75 %; pages further than one page away
 * are hidden.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			page.setAlpha(0);
		} else {
			float distance = Math.abs(position);
			// 0 (centred) gives scale 1, 1 (a page away) gives MIN_SCALE.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - distance);
			// Example: at position 0.5 the alpha is 0.5 and the scale is 0.75 + 0.25 × 0.5 =
			// 0.875.
			page.setAlpha(1 - distance);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
