package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's entry point: there is nothing to set up.
 */
public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
