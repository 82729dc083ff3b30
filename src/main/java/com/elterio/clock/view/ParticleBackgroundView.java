/*
 * Animates a particle field by redrawing itself every frame. Each onDraw measures the time since
 * the previous frame and emits at most one particle once the delay has passed and the count is
 * below the limit. It then moves every particle by speed times elapsed time in one fixed
 * direction, wraps those that leave the view, and draws them. The settings are read once in the
 * constructor, and each must be a valid index into its table; gravity has only four entries. The
 * particle list grows up to the quantity limit and is not emptied.
 */
package com.elterio.clock.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.elterio.clock.config.AppSettings;

/**
 * The lock screen's particle background: small light dots, emitted one at a time, that drift in
 * the chosen direction and come back in from the opposite edge. Each setting is a radio index
 * (0 to 4) into the tables below.
 */
public class ParticleBackgroundView extends View {

	/** Radius in dp, from very small to very large. */
	private static final float[] SCALES = { 1f, 2f, 3f, 4.5f, 6.5f };
	/** Speed in dp per second, from very slow to very fast. */
	private static final float[] SPEEDS = { 10f, 25f, 50f, 100f, 200f };
	/** Number of particles, from very few to very many. */
	private static final int[] QUANTITIES = { 10, 25, 50, 100, 200 };
	/** Milliseconds between two emissions, from very short to very long. */
	private static final int[] DELAYS = { 50, 150, 400, 1000, 2000 };
	/** Direction per gravity index: down, up, left, right. */
	private static final int[][] DIRECTIONS = { { 0, 1 }, { 0, -1 }, { -1, 0 }, { 1, 0 } };

	private Paint paint;
	private Random random = new Random();
	private float radius;
	private float speed;
	private int quantity;
	private int delay;
	private int[] direction;
	/** x, y and alpha of each particle emitted so far. */
	private List<float[]> particles = new ArrayList<float[]>();
	private long lastFrameTime;
	/** Time passed since the last emission. */
	private long sinceEmission;

	public ParticleBackgroundView(Context context) {
		super(context);
		AppSettings settings = AppSettings.getInstance(context);
		float density = context.getResources().getDisplayMetrics().density;
		// The table values are in dp and are converted to pixels here. At density 3, scale index 2
		// gives a 9-pixel radius, and speed index 2 gives 150 pixels per second.
		radius = SCALES[settings.getScale()] * density;
		speed = SPEEDS[settings.getSpeed()] * density;
		quantity = QUANTITIES[settings.getQuantity()];
		delay = DELAYS[settings.getDelay()];
		direction = DIRECTIONS[settings.getGravity()];
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		setBackgroundColor(Color.rgb(16, 16, 24));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Time spent detached is not counted as movement.
		lastFrameTime = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		// The first frame after attaching moves nothing and adds no time toward the next emission.
		long elapsed = lastFrameTime == 0 ? 0 : now - lastFrameTime;
		lastFrameTime = now;
		int width = getWidth();
		int height = getHeight();

		sinceEmission += elapsed;
		// At most one particle is emitted per frame. With a 50 ms delay and frames 16 ms apart, a
		// particle comes every fourth frame, about every 64 ms.
		if (sinceEmission >= delay && particles.size() < quantity) {
			// The counter is reset to zero rather than reduced by the delay, so any time past the
			// delay is dropped.
			sinceEmission = 0;
			// A new particle starts just outside the edge it moves away from, anywhere along it.
			float x = direction[0] > 0 ? -radius : direction[0] < 0 ? width + radius : random.nextFloat() * width;
			float y = direction[1] > 0 ? -radius : direction[1] < 0 ? height + radius : random.nextFloat() * height;
			// The alpha ranges from 80 to 255, since nextInt(176) gives 0 to 175.
			particles.add(new float[] { x, y, 80 + random.nextInt(176) });
		}

		// Example: at 150 pixels per second, a 16 ms frame moves each particle 2.4 pixels.
		float distance = speed * elapsed / 1000f;
		for (float[] particle : particles) {
			particle[0] += direction[0] * distance;
			particle[1] += direction[1] * distance;
			// Leaving one edge brings the particle back in from the opposite one.
			if (particle[0] > width + radius) {
				particle[0] = -radius;
			} else if (particle[0] < -radius) {
				particle[0] = width + radius;
			}
			if (particle[1] > height + radius) {
				particle[1] = -radius;
			} else if (particle[1] < -radius) {
				particle[1] = height + radius;
			}
			// Every particle has the same near-white colour; only the alpha stored with it
			// differs.
			paint.setColor(Color.argb((int) particle[2], 255, 255, 240));
			canvas.drawCircle(particle[0], particle[1], radius, paint);
		}
		// Draws the next frame; nothing is drawn once the view is detached.
		postInvalidateOnAnimation();
	}
}
