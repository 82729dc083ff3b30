package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the StartApp SDK's one native ad. The stand-in network never fills, so none
 * exists.
 */
public interface NativeAdDetails {

	void sendImpression(Context context);

	Bitmap getImageBitmap();

	String getTitle();

	void sendClick(Context context);
}
