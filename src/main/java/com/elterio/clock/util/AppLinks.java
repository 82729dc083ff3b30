/*
 * Opens outside pages with ACTION_VIEW intents: a URL taken from string resources, or a market
 * search URI.
 */
package com.elterio.clock.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elterio.clock.R;

public class AppLinks {
	public static void openGooglePlus(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(
							context.getString(R.string.googleplus_url)
						));
		// startActivity throws ActivityNotFoundException if no installed app handles the intent;
		// the same holds for the market scheme below.
		context.startActivity(intent);
	}
	
	public static void openMarket(Context context, String packageName) {
		Uri marketUri = Uri.parse("market://search?q=pub:\"ExampleStudio\"");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		context.startActivity(marketIntent);

	}
}
