/*
 * An image handle the user drags left. On touch down it records its bounds and the raw x. On each
 * move it is laid out again, shifted by the finger's leftward travel. On up or cancel it snaps
 * back and reports whether its left edge went far enough. A ReadyCheck that is set and not ready
 * sends events straight to ImageView with no dragging. The CameraActionListener is called on down,
 * move and up without a null check, so it has to be set before touches arrive.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evrovan.wallpaper.util.Logger;

/**
 * 用于Camera的ImageView，滑动
 */
public class CameraImageView extends ImageView {
	/**
	 * When set and not ready, touches go to ImageView unchanged.
	 */
	private ReadyCheck allowMoveListener;

	private CameraActionListener actionListener;
	/**
	 * 缓存原始的矩形
	 */
	private Rect originalBounds = new Rect();
	/**
	 * Raw screen x at touch down; each move is measured from it.
	 */
	private float downX;
	/**
	 * True from down until up or cancel; isMoving exposes it.
	 */
	private boolean pressed = false;

	private int marginRight = 0;
	private int marginBottom = 0;

	public CameraImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public CameraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CameraImageView(Context context) {
		super(context);
		init();
	}

	/**
	 * A positive dx, meaning the finger is right of its start, is clamped to 0 so the handle only
	 * moves left. Example: dx = -150 moves both edges 150 px left, while dx = +40 leaves them in
	 * place.
	 */
	private void moveRectBy(float dx, Rect r) {
		if (dx > 0)
			dx = 0;

		r.left = (int) (r.left + dx);
		r.right = (int) (r.right + dx);
	}

	private int snapDistance;

	private void init() {
		snapDistance = getContext().getResources().getDisplayMetrics().heightPixels / 7;
	}

	public boolean isMoving() {
		return pressed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean reachedTarget = false;
		boolean flag = true;

		if (allowMoveListener != null && !allowMoveListener.isReady())
			flag = super.onTouchEvent(event);
		else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.debug("TAG",
						"[CameraImageView][onTouchEvent][MotionEvent.ACTION_DOWN]");
				// Saved so every move is relative to the starting bounds and up or cancel can
				// restore them.
				originalBounds.left = getLeft();
				originalBounds.top = getTop();
				originalBounds.right = getRight();
				originalBounds.bottom = getBottom();
				downX = event.getRawX();
				pressed = true;
				actionListener.onTouchDown();
				// Returns true without calling ImageView, so this view claims the gesture and
				// receives the following events.
				return flag;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				downX = 0;
				pressed = false;
				int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
				// 左边界滑过屏幕宽度的3/5即视为到达
				if (getLeft() <= widthPixels * 3 / 5)
					reachedTarget = true;
				// The handle always returns to its original bounds, whether or not the target was
				// reached.
				layout(originalBounds.left, originalBounds.top,
						originalBounds.right, originalBounds.bottom);
				if (event.getAction() == MotionEvent.ACTION_CANCEL)
					Logger.debug("TAG",
							"[CameraImageView][onTouchEvent][MotionEvent.ACTION_CANCEL]");
				else
					Logger.debug("TAG",
							"[CameraImageView][onTouchEvent][MotionEvent.ACTION_UP]");
				actionListener.onTouchUp(reachedTarget);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				Logger.debug("TAG",
						"[CameraImageView][onTouchEvent][MotionEvent.ACTION_MOVE]");
				float rawX = event.getRawX();
				// Works on a copy so originalBounds stays fixed across moves.
				Rect r = new Rect(originalBounds);
				moveRectBy(rawX - downX, r);
				layout(r.left, r.top, r.right, r.bottom);
				actionListener.onTouchMove();
				break;
			}
			default:
				break;
			}
			// Move, up, cancel and other actions are also passed to ImageView, and its result is
			// returned.
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	public void setActionListener(CameraActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setIAllowMoveListener(ReadyCheck allowMoveListener) {
		this.allowMoveListener = allowMoveListener;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}
}
