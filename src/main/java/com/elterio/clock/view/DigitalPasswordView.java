/*
 * Keypad of ten digit buttons and a delete button inflated from a layout, whose digit backgrounds
 * follow the contour style stored in AppSettings. The constructor inflates first, then binds the
 * child views, then styles them, since both later steps read the inflated children. refresh
 * reapplies the style after the setting changes.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;

public class DigitalPasswordView extends RelativeLayout {

	private ImageView[] digitButtons = new ImageView[10];
	private ImageView deleteButton;

	private AppSettings settings;

	public DigitalPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_digital_password_view, this);
		settings = AppSettings.getInstance(context);
		bindViews();
		updateDigitStyles();
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		for (ImageView item : digitButtons) {
			item.setOnClickListener(l);
		}
		deleteButton.setOnClickListener(l);
	}
	
	private void bindViews(){
		digitButtons[0] = (ImageView) findViewById(R.id.fbv_0);
		digitButtons[1] = (ImageView) findViewById(R.id.fbv_1);
		digitButtons[2] = (ImageView) findViewById(R.id.fbv_2);
		digitButtons[3] = (ImageView) findViewById(R.id.fbv_3);
		digitButtons[4] = (ImageView) findViewById(R.id.fbv_4);
		digitButtons[5] = (ImageView) findViewById(R.id.fbv_5);
		digitButtons[6] = (ImageView) findViewById(R.id.fbv_6);
		digitButtons[7] = (ImageView) findViewById(R.id.fbv_7);
		digitButtons[8] = (ImageView) findViewById(R.id.fbv_8);
		digitButtons[9] = (ImageView) findViewById(R.id.fbv_9);
		deleteButton = (ImageView) findViewById(R.id.fbv_del);
	}
	
	// 0 circle, 1 rectangle, 2 star, 3 heart, 4 empty circle
	private void updateDigitStyles(){
		// A contour value outside 0 to 4 leaves the digit backgrounds as they were, from the
		// layout or an earlier call.
		if (settings.getDigitalContour() == 0) {
			for (ImageView item : digitButtons) {
				item.setBackgroundResource(R.drawable.contour_circle_style);
			}
		} else if (settings.getDigitalContour() == 1) {
			for (ImageView item : digitButtons) {
				item.setBackgroundResource(R.drawable.contour_rect_style);
			}
		} else if (settings.getDigitalContour() == 2) {
			for (ImageView item : digitButtons) {
				item.setBackgroundResource(R.drawable.contour_star_style);
			}
		} else if (settings.getDigitalContour() == 3) {
			for (ImageView item : digitButtons) {
				item.setBackgroundResource(R.drawable.contour_heart_style);
			}
		} else if (settings.getDigitalContour() == 4) {
			for (ImageView item : digitButtons) {
				item.setBackgroundResource(R.drawable.contour_circle_emp_style);
			}
		}
		// The delete button always uses the empty-circle outline, whatever contour is chosen.
		deleteButton.setBackgroundResource(R.drawable.contour_circle_emp_style);
	}
	
	public void refresh(){
		updateDigitStyles();
	}
}
