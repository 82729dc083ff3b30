package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad request: carries nothing.
 */
public class AdRequest {

	/** The error a load ends with when the network has no ad to give. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
