/*
 * Draws a 3x3 grid of dots in the largest centered square and turns one touch drag into a pattern
 * string. A down event clears the old pattern and tells the listener a drag began; down and move
 * events append any dot within 0.3 of a cell of the finger, and the up event reports completion
 * only when at least one dot was joined. onDraw links joined dots in order, trails a line to the
 * finger while dragging, and highlights joined dots.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.wallpaper.R;

/**
 * A 3x3 grid of dots. A drag joins the dots it passes into a pattern, read as the string of their
 * indices 0-8 in the order joined.
 */
public class PatternView extends View {
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder pattern = new StringBuilder();
	private PatternStateListener listener;
	private boolean drawing;
	private float touchX;
	private float touchY;

	public PatternView(Context context) {
		super(context);
		dotPaint.setColor(getResources().getColor(R.color.pattern_dot));
		selectedPaint.setColor(getResources().getColor(R.color.pattern_dot_selected));
		linePaint.setColor(getResources().getColor(R.color.pattern_dot_selected));
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
	}

	public void setListener(PatternStateListener listener) {
		this.listener = listener;
	}

	public String getPattern() {
		return pattern.toString();
	}

	public void clearPattern() {
		pattern.setLength(0);
		drawing = false;
		invalidate();
	}

	/**
	 * Cells are square and fit the shorter side; a 300x600 view gives cells of 100 px.
	 */
	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	/**
	 * The first term centers the square horizontally and index % 3 is the column; with width 300,
	 * index 5 sits at 0 + 100 * 2.5 = 250.
	 */
	private float centerX(int index) {
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
	}

	/**
	 * index / 3 is the row; with height 600 and 100 px cells the square starts 150 down, so index
	 * 5 sits at 150 + 100 * 1.5 = 300.
	 */
	private float centerY(int index) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
	}

	/**
	 * Adds the dot under the point, if there is one and it isn't joined yet.
	 */
	private void addDotAt(float x, float y) {
		float radius = cellSize() * 0.3f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			// A joined dot is never appended again, so each digit appears at most once and a
			// pattern is at most 9 characters.
			if (dx * dx + dy * dy <= radius * radius && pattern.indexOf(String.valueOf(i)) < 0) {
				pattern.append(i);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			drawing = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			addDotAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			addDotAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A tap that misses every dot leaves the pattern empty, so no completion is reported.
			if (pattern.length() > 0 && listener != null) {
				listener.onPatternCompleted();
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 1; i < pattern.length(); i++) {
			// Subtracting '0' turns each stored digit back into its dot index, since indices are
			// single digits.
			int from = pattern.charAt(i - 1) - '0';
			int to = pattern.charAt(i) - '0';
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
		}
		if (drawing && pattern.length() > 0) {
			int last = pattern.charAt(pattern.length() - 1) - '0';
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
		float radius = cellSize() * 0.15f;
		for (int i = 0; i < 9; i++) {
			boolean selected = pattern.indexOf(String.valueOf(i)) >= 0;
			canvas.drawCircle(centerX(i), centerY(i), radius, selected ? selectedPaint : dotPaint);
		}
	}
}
