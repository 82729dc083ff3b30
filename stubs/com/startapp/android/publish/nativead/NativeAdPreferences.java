package com.startapp.android.publish.nativead;

/**
 * Stand-in for the StartApp SDK's native ad options: the chained setters keep nothing, as no ad
 * ever comes.
 */
public class NativeAdPreferences {

	public NativeAdPreferences setAdsNumber(int adsNumber) {
		return this;
	}

	public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
		return this;
	}

	public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
		return this;
	}
}
