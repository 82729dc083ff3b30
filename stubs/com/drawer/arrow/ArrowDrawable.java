package com.drawer.arrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Small working replacement for the drawer-arrow icon the app used: three bars that turn into a
 * back arrow as the progress goes from 0 to 1, mirrored for right-to-left layouts.
 */
public abstract class ArrowDrawable extends Drawable {

	/**
	 * Line ends as x1, y1, x2, y2 on a 24 x 24 grid around the centre: the three bars, then the
	 * arrow's upper head, shaft and lower head that each bar turns into.
	 */
	private static final float[] BARS = { -9, -6, 9, -6, -9, 0, 9, 0, -9, 6, 9, 6 };
	private static final float[] ARROW = { -8, 0, 0, -8, -8, 0, 8, 0, -8, 0, 0, 8 };

	private Paint paint;
	private float progress;
	private int size;

	public ArrowDrawable(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2);
		// Dark grey, like the light action bar's own icons.
		paint.setColor(0xFF333333);
		size = (int) (24 * context.getResources().getDisplayMetrics().density);
	}

	public abstract boolean isLayoutRtl();

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float[] lines = new float[BARS.length];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = BARS[i] + (ARROW[i] - BARS[i]) * progress;
		}
		canvas.save();
		canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
		float scale = Math.min(bounds.width(), bounds.height()) / 24f;
		canvas.scale(isLayoutRtl() ? -scale : scale, scale);
		canvas.drawLines(lines, paint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
