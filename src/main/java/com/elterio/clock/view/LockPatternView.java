/*
 * Turns touch strokes into an ordered list of PatternCell and draws it. onTouchEvent resets the
 * pattern on a down. It then feeds every point, batched ones included, to addCellAt, which maps
 * the point to a cell, tests it against that cell's hit circle and adds each cell once. The
 * listener hears the start, each added cell, the finished pattern on up, and the clearing on
 * cancel. onDraw paints all nine dots, then rings and joins the chosen cells and, while the finger
 * is down, draws a line to it. setOnPatternListener must be called before the view is touched or
 * cleared, since every callback goes straight to the listener.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.elterio.clock.config.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pad of dots. The view is split into 3x3 equal cells, and a touch within the hit circle
 * around a cell's dot chooses that cell. Chosen cells are ringed and joined by lines, in the
 * pattern colour, or in red after setDisplayMode(Wrong).
 */
public class LockPatternView extends View {

	public enum DisplayMode {
		Right, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<PatternCell> pattern);

		void onPatternDetected(List<PatternCell> pattern);
	}

	private OnPatternListener listener;
	private List<PatternCell> pattern = new ArrayList<PatternCell>();
	/**
	 * Mirrors pattern as a row-by-column grid, so the duplicate test in addCellAt needs no search
	 * of the list.
	 */
	private boolean[][] chosen = new boolean[3][3];
	/**
	 * Right draws the chosen cells in the pattern colour and Wrong draws them in red; resetPattern
	 * returns to Right.
	 */
	private DisplayMode displayMode = DisplayMode.Right;
	private boolean tactileFeedbackEnabled;

	// finger position while a pattern is being drawn
	private boolean drawing;
	/**
	 * The latest touch point, which onDraw uses as the end of the trailing line while drawing is
	 * true.
	 */
	private float touchX, touchY;

	private Paint paint;
	private int color;
	private float dotRadius;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Dots have a 6 dp radius; lines and rings are half as thick.
		dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				context.getResources().getDisplayMetrics());
		paint.setStrokeWidth(dotRadius / 2);
		color = AppSettings.getInstance(context).getPatternColor();
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedbackEnabled = enabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	/**
	 * Re-reads the pattern colour from the settings and redraws.
	 */
	public void updateColor() {
		color = AppSettings.getInstance(getContext()).getPatternColor();
		invalidate();
	}

	/**
	 * Empties the pattern and returns to DisplayMode.Right.
	 */
	public void clearPattern() {
		resetPattern();
		listener.onPatternCleared();
	}

	private void resetPattern() {
		pattern.clear();
		// A new array makes all nine cells choosable again for the next stroke.
		chosen = new boolean[3][3];
		displayMode = DisplayMode.Right;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a parent pager from taking sideways strokes.
			getParent().requestDisallowInterceptTouchEvent(true);
			// Starting a stroke drops the previous pattern and any Wrong mode, so each attempt
			// starts with an empty pattern.
			resetPattern();
			drawing = true;
			listener.onPatternStart();
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			// Points batched since the last move count too, so a fast stroke skips no cell.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// An up with no cell chosen reports nothing, so onPatternDetected never receives an
			// empty list.
			if (!pattern.isEmpty()) {
				// The listener receives the live list, which the next down clears; it must copy
				// the list to keep it.
				listener.onPatternDetected(pattern);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			// A cancel, such as a parent taking over the gesture, throws the pattern away and
			// notifies the listener through clearPattern.
			clearPattern();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Chooses the cell whose hit circle holds (x, y), unless it is chosen already.
	 */
	private void addCellAt(float x, float y) {
		// The cast truncates toward zero, so x = -5 still gives column 0, and the x < 0 test below
		// rejects it. Example: with a 300-pixel width, x = 250 gives 750 / 300 = 2.5, which is
		// column 2.
		int column = (int) (x * 3 / getWidth());
		int row = (int) (y * 3 / getHeight());
		// Points past the right or bottom edge give an index of 3 or more and are dropped here,
		// before the array is indexed.
		if (x < 0 || y < 0 || row > 2 || column > 2 || chosen[row][column]) {
			return;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		// Squared distances avoid a square root. On a 300 by 300 view the hit radius is 33.3, so a
		// point 40 pixels from a dot's centre chooses nothing even though it lies inside that
		// 100-pixel cell. A stroke can therefore pass between dots without choosing them.
		if (dx * dx + dy * dy > hitRadius() * hitRadius()) {
			return;
		}
		chosen[row][column] = true;
		pattern.add(PatternCell.of(row, column));
		if (tactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		listener.onPatternCellAdded(pattern);
	}

	private float centerX(int column) {
		// Example: a width of 300 puts columns 0, 1 and 2 at x = 50, 150 and 250.
		return getWidth() * (column + 0.5f) / 3;
	}

	private float centerY(int row) {
		return getHeight() * (row + 0.5f) / 3;
	}

	// A third of the smaller cell side, so neighbouring hit circles never touch.
	private float hitRadius() {
		return Math.min(getWidth(), getHeight()) / 9f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				canvas.drawCircle(centerX(column), centerY(row), dotRadius, paint);
			}
		}
		// With nothing chosen, only the dots are drawn, and there is no last cell to start a
		// trailing line from.
		if (pattern.isEmpty()) {
			return;
		}

		paint.setColor(displayMode == DisplayMode.Wrong ? Color.RED : color);
		paint.setStyle(Paint.Style.STROKE);
		PatternCell last = null;
		for (PatternCell cell : pattern) {
			// Each ring has the hit circle's radius, so it outlines the area that chose the cell.
			canvas.drawCircle(centerX(cell.getColumn()), centerY(cell.getRow()), hitRadius(), paint);
			if (last != null) {
				canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()),
						centerX(cell.getColumn()), centerY(cell.getRow()), paint);
			}
			last = cell;
		}
		// last is set here because the pattern is not empty; this line follows the finger toward
		// the next cell.
		if (drawing) {
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}
	}
}
