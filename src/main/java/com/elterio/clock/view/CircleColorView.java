/*
 * A filled, anti-aliased circle in a settable color, sized to one eighth of the screen width
 * regardless of layout parameters.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleColorView extends View {

	private int color;
	private Paint paint;
	private int circleSize;

	public CircleColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);

		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Example: a 1080 px wide display gives a 135 px square, and onDraw then uses a center and
		// radius of 67 after integer division.
		circleSize = width / 8;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(circleSize, circleSize);
	}

	public void setColor(int color) {
		this.color = color;
		// invalidate makes onDraw repaint with the new color.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(this.color);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
	}
}
