/*
 * Fixed array of five icon drawable ids, indexed 0 to 4.
 */
package com.elterio.clock.util;

import com.elterio.clock.R;

public class IconIds {
	public final static int[] iconIds = {
		R.drawable.img_icon_1
		, R.drawable.img_icon_2
		, R.drawable.img_icon_3
		, R.drawable.img_icon_4
		, R.drawable.img_icon_5
	};
}
