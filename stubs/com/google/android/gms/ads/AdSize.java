package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's banner sizes: only the one the app names.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
