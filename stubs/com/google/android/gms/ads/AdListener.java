package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener: callbacks the app overrides, empty by default.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
