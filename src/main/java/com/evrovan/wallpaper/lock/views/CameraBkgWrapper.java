/*
 * Camera page background: it finds its content view by the camera_layout id and adds three motions
 * to the base scroller. These are a slide in, a slide back to minus centerOffset, and a scale-up
 * of the content view from its scaled size to the full group size.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.evrovan.wallpaper.R;

/**
 * Camera背景包装类
 */
public class CameraBkgWrapper extends BaseBkgWrapper {

	public CameraBkgWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CameraBkgWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraBkgWrapper(Context context) {
		super(context);
	}

	public void slideIn(int curScrollX) {
		// Same value as centerOffset, negated. The scroll starts there and moves by getWidth()
		// minus the current swipe distance over the Scroller's default duration.
		int x = -(int) (screenWidth * (1 + scaleFactor) / 2);
		scroller.startScroll(x, 0, getWidth() - curScrollX, 0);

		// Requests a draw so computeScroll starts applying the scroll.
		invalidate();
	}

	public void zoomIntoView(DoneCallback zd) {
		// The current child size relative to the group. For example, a child 864 wide in a group
		// 1080 wide gives 0.8, so the animation starts at the size the child already had.
		float hRatio = (float) (getView().getWidth()) / (float) getWidth();
		float vRatio = (float) (getView().getHeight()) / (float) getHeight();
		// The child takes its full size first and the animation scales it up to 1.0. The pivot is
		// the horizontal centre and one third of the height, matching the vertical split in
		// computeChildRect.
		getView().layout(0, 0, getWidth(), getHeight());
		ScaleAnimation a = new ScaleAnimation(hRatio, 1.0f, vRatio, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.33333334f);

		a.setDuration(300);
		getView().startAnimation(a);
		a.setAnimationListener(new BkgAnimationListener(this, zd));
	}

	/**
	 * Scrolls from the current position back to minus centerOffset over 200 ms.
	 */
	public void slideBack() {
		int x = -(int) (screenWidth * (1 + scaleFactor) / 2);
		int px = getScrollX();
		scroller.startScroll(px, 0, x - px, 0, 200);

		invalidate();
	}

	@Override
	protected View getView() {
		// Looked up once and cached in contentView.
		if (contentView == null) {
			contentView = findViewById(R.id.camera_layout);
		}
		return contentView;
	}

}
