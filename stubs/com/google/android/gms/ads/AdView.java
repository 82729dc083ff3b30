package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view: it never gets an ad, so it stays hidden and takes
 * no room.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
		// Starts gone, unlike AdMob's banner, which stays visible.
		setVisibility(GONE);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
