package com.fourmob.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Small working replacement for one swatch of the colour-picker dialog the app used: a round
 * colour (mode 1) or an image (mode 2), ringed when selected.
 */
public class c extends View {

	/** Told the value of a tapped swatch. */
	public interface a {
		void a(int value);
	}

	private Paint paint;
	private int color;
	/** Only set in mode 2. */
	private Drawable image;
	/** Kept apart from the view's selected state, which the grid sets itself. */
	private boolean marked;

	public c(Context context, int value, int mode, boolean marked) {
		super(context);
		this.marked = marked;
		paint = new Paint();
		paint.setAntiAlias(true);
		if (mode == 2) {
			image = context.getResources().getDrawable(value);
		} else {
			color = value;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		int radius = Math.min(cx, cy);
		// The swatch keeps the outer fifth of the radius free for the selection ring.
		int inner = radius * 4 / 5;
		if (image != null) {
			image.setBounds(cx - inner, cy - inner, cx + inner, cy + inner);
			image.draw(canvas);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			canvas.drawCircle(cx, cy, inner, paint);
			// A thin grey edge keeps a white swatch visible on the light dialog.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(0xFF999999);
			canvas.drawCircle(cx, cy, inner, paint);
		}
		if (marked) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(radius / 10);
			paint.setColor(0xFF33B5E5);
			canvas.drawCircle(cx, cy, radius - radius / 20, paint);
		}
	}
}
