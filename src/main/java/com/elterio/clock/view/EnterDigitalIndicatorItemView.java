/*
 * One indicator dot: a white circle drawn filled when the view is selected and as a one-pixel
 * outline otherwise.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class EnterDigitalIndicatorItemView extends View {

	private int radius;
	private Paint paint;

	public EnterDigitalIndicatorItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 5 dp radius; at density 2.0 this is 10 px, giving a 20 by 20 px view.
		radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				context.getResources().getDisplayMetrics());
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(radius * 2, radius * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		// Radius minus one keeps the stroke inside the bounds; with 10 px the circle is centered
		// at 10,10 with radius 9.
		canvas.drawCircle(radius, radius, radius - 1, paint);
	}
}
