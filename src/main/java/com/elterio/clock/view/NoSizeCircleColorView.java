/*
 * Measures as a plain View does, taking the size the parent offers or else its suggested minimum,
 * so the inherited circle fills whatever space the layout gives it.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CircleColorView's circle at whatever size the layout gives the view.
 */
public class NoSizeCircleColorView extends CircleColorView {

	public NoSizeCircleColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
