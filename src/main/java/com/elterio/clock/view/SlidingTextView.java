/*
 * Animates a shine across the text by giving the text paint a moving LinearGradient shader.
 * startSliding runs an endless linear animator from 0 to 1 whose only job is to call invalidate.
 * Each onDraw builds the band once per size, shifts it by the animated fraction, and lets TextView
 * draw the text through it. stopSliding cancels the animator and removes the shader. A size change
 * drops the band, so the next draw rebuilds it for the new width.
 */
package com.elterio.clock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * A TextView over which a light band sweeps from left to right, again and again, while sliding.
 */
public class SlidingTextView extends TextView {

	/** Milliseconds one sweep takes. */
	private int slidingSpeed = 2000;
	private ValueAnimator animator;
	private LinearGradient gradient;
	private Matrix matrix = new Matrix();

	public SlidingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect on the next startSliding.
	 */
	public void setSlidingSpeed(int slidingSpeed) {
		this.slidingSpeed = slidingSpeed;
	}

	/**
	 * Restarts the sweep from the left. Works before layout too: the band is built on the first
	 * draw, when the width is known.
	 */
	public void startSliding() {
		// Stopping first cancels any running sweep, so calling startSliding twice still leaves
		// only one animator.
		stopSliding();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(slidingSpeed);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
		animator.start();
	}

	/**
	 * Stops the sweep and draws the text plainly again.
	 */
	public void stopSliding() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		gradient = null;
		getPaint().setShader(null);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		gradient = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (animator != null) {
			int width = getWidth();
			// The band is a third of the width, so a 300-pixel-wide view has a 100-pixel band.
			int band = width / 3;
			if (gradient == null) {
				// Outside the band the text is its own colour, dimmed; the band's middle is white.
				int color = getCurrentTextColor();
				// The alpha is cut to three fifths, so an opaque colour with alpha 255 becomes
				// 153.
				int dimmed = Color.argb(Color.alpha(color) * 3 / 5, Color.red(color), Color.green(color),
						Color.blue(color));
				// Null positions spread the three colours evenly, which puts the white at band /
				// 2; CLAMP carries the dimmed end colour past both sides.
				gradient = new LinearGradient(0, 0, band, 0, new int[] { dimmed, Color.WHITE, dimmed }, null,
						Shader.TileMode.CLAMP);
			}
			// Moves the band from just left of the text to just right of it.
			float fraction = (Float) animator.getAnimatedValue();
			// Example: with width 300 and band 100, fraction 0 places the band from -100 to 0,
			// fully left of the text, and fraction 1 places it from 300 to 400, fully right.
			matrix.setTranslate(-band + (width + band) * fraction, 0);
			gradient.setLocalMatrix(matrix);
			getPaint().setShader(gradient);
		}
		// The shader is set before super.onDraw, so TextView paints the text through it.
		super.onDraw(canvas);
	}
}
