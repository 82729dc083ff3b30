/*
 * Row of four dot views showing how many digits of a code have been entered, with a shake
 * animation for rejected input. Each dot's selected state switches it between filled and outlined
 * drawing.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elterio.clock.R;

public class EnterDigitalIndicator extends LinearLayout {

	private EnterDigitalIndicatorItemView[] indicatorItems;

	public EnterDigitalIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorItems = new EnterDigitalIndicatorItemView[4];
		inflate(context, R.layout.view_enter_digital_indicator, this);
		indicatorItems[0] = (EnterDigitalIndicatorItemView) findViewById(R.id.edii_1);
		indicatorItems[1] = (EnterDigitalIndicatorItemView) findViewById(R.id.edii_2);
		indicatorItems[2] = (EnterDigitalIndicatorItemView) findViewById(R.id.edii_3);
		indicatorItems[3] = (EnterDigitalIndicatorItemView) findViewById(R.id.edii_4);
	}

	public void showProgress(String input) {
		int length = input.length();
		// Capped at four so longer input cannot index past the dot array.
		if (length > 4) {
			length = 4;
		}
		for (int i = 0; i < indicatorItems.length; i++) {
			indicatorItems[i].setSelected(false);
		}
		// Clearing every dot before selecting the first length ones handles deletions too; for
		// example, input "12" after "123" leaves two dots filled.
		for (int i = 0; i < length; i++) {
			indicatorItems[i].setSelected(true);
		}
	}

	public void shake() {
		for (int i = 0; i < indicatorItems.length; i++) {
			indicatorItems[i].setSelected(false);
		}
		YoYo.with(Techniques.Shake).duration(600L).playOn(this);
	}
}
