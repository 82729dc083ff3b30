/*
 * Small UI helpers: read the framework flag for an on-screen navigation bar, convert pixels using
 * the scaled density, and place an arrow drawable in the action bar's home slot.
 */
package com.elterio.clock.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class UiUtils {
	public static boolean hasNavigationBar(Resources resources) {
	    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
	    // getIdentifier returns 0 when the framework lacks this resource, and that case is
	    // reported as no navigation bar.
	    return (id > 0) ? resources.getBoolean(id) : false;
	}
	
	public static int pxToDp(Context context, float px)
	{
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    // Divides by scaledDensity, which includes the user's font scale, and rounds half up: 31
	    // px at scaledDensity 2 gives 15.5 + 0.5, truncated to 16.
	    int dp = (int)(px / dm.scaledDensity + 0.5f);
	    return dp;
	}
	
	@SuppressLint("NewApi")
	public static void setupHomeIcon(Activity activity) {
		com.drawer.arrow.ArrowDrawable icon = new com.drawer.arrow.ArrowDrawable(activity) {
			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};
		icon.setProgress(1f);
		
		// API 18 and up use setHomeAsUpIndicator. Older versions find the home view's parent and
		// set the icon on the home view's sibling, but only when the parent has exactly two
		// children and that sibling is an ImageView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			activity.getActionBar().setHomeAsUpIndicator(icon);
		} else {
			View home = activity.findViewById(android.R.id.home);
			if (home != null) {
				ViewGroup v = (ViewGroup) home.getParent();
				int childCount = v.getChildCount();
				if (childCount == 2) {
					View v0 = v.getChildAt(0);
					View v1 = v.getChildAt(1);

					View view = 
							v0.getId() == android.R.id.home ? v1 : v0;

					if (view instanceof ImageView) {
						ImageView iv = (ImageView) view;
						iv.setImageDrawable(icon);
					}
				}
			}
		}
	}
}
