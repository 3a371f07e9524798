/*
 * The thumb position, a fraction from 0 (off side) to 1 (on side), is shared by touch handling,
 * the stepped slide and drawing. setChecked snaps it when the view has no width yet and otherwise
 * posts one slide. A drag writes it directly from the finger's offset. onDraw turns the same value
 * into both the thumb's x and the track's blend from grey to green.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a track with a sliding thumb: a tap toggles it, a drag sets it, and the thumb slides to the
 * checked side in steps run by SwitchAutoHideRunnable.
 */
public class SwitchButton extends CompoundButton {

	/**
	 * Share of the full travel per animation step: a slide from 0 to 1 moves 0.2 at a time and
	 * snaps to 1 once within 0.2, so it takes about five steps.
	 */
	private static final float STEP = 0.2f;

	/**
	 * setChecked posts a slide only while this is false, so repeated calls during a slide do not
	 * start a second one; stepAnimation clears it on reaching the target.
	 */
	boolean animating;

	/** 0 = thumb on the off side, 1 = on the on side. */
	private float thumbPosition;

	/**
	 * Finger x and thumb position at touch-down; a drag places the thumb relative to these, not to
	 * the previous move.
	 */
	private float downX;

	private float downPosition;

	/**
	 * Becomes true once the finger has moved past touchSlop; at release it decides between a drag
	 * result and a click.
	 */
	private boolean dragging;

	private int touchSlop;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		thumbPosition = isChecked() ? 1f : 0f;
		setClickable(true);
		setFocusable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// A view that is not laid out has width 0 and nothing to slide, so the thumb jumps
		// straight to its end.
		if (getWidth() == 0) {
			thumbPosition = checked ? 1f : 0f;
			invalidate();
		} else if (!animating) {
			// Set before posting so that a second setChecked in the same frame does not post
			// another runnable.
			animating = true;
			MainThreadPoster.post(new SwitchAutoHideRunnable(this));
		}
	}

	/** Moves the thumb one step toward the checked side; stops the animation there. */
	void stepAnimation() {
		float target = isChecked() ? 1f : 0f;
		// Within one step of the target the thumb lands exactly on it, so float steps cannot
		// overshoot or swing back and forth.
		if (Math.abs(target - thumbPosition) <= STEP) {
			thumbPosition = target;
			animating = false;
		} else {
			thumbPosition += target > thumbPosition ? STEP : -STEP;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downPosition = thumbPosition;
			dragging = false;
			animating = false;
			setPressed(true);
			ViewParent parent = getParent();
			if (parent != null) {
				// Keeps a scrolling parent from taking over the gesture, so horizontal drags reach
				// this view.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// Until the finger passes the slop the thumb stays put, so small jitter during a tap
			// still counts as a click.
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// The thumb's centre runs from h/2 to w-h/2, a span of w-h; the max(1) avoids
				// dividing by zero on a square or narrow view. At 104×56 px the travel is 48, so a
				// 24 px drag from 0 gives 0.5.
				int travel = Math.max(1, getWidth() - getHeight());
				thumbPosition = Math.max(0f, Math.min(1f, downPosition + dx / travel));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (dragging) {
				// The thumb must be past the midpoint to count as on; exactly 0.5 counts as off.
				post(new SwitchCheckRunnable(this, thumbPosition > 0.5f));
			} else {
				post(new SwitchClickRunnable(this));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			// Applying the current state again lets setChecked slide the thumb back from where an
			// interrupted drag left it.
			setChecked(isChecked());
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52×28 dp; resolveSize lets the parent's exact or maximum sizes win.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A disabled switch is drawn at half opacity.
		int alpha = isEnabled() ? 255 : 128;
		// Track: grey when off, green when on.
		int off = 0xBDBDBD;
		int on = 0x43A047;
		// Each channel is blended linearly by the thumb position; at 0.5, red is 189 + (67 − 189)
		// × 0.5 = 128.
		int r = (int) (Color.red(off) + (Color.red(on) - Color.red(off)) * thumbPosition);
		int g = (int) (Color.green(off) + (Color.green(on) - Color.green(off)) * thumbPosition);
		int b = (int) (Color.blue(off) + (Color.blue(on) - Color.blue(off)) * thumbPosition);
		paint.setColor(Color.argb(alpha, r, g, b));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
		// Thumb: a white circle inside the track.
		float pad = h / 10f;
		float radius = h / 2f - pad;
		paint.setColor(Color.argb(alpha, 255, 255, 255));
		canvas.drawCircle(h / 2f + (w - h) * thumbPosition, h / 2f, radius, paint);
	}
}
