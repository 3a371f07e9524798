package com.evrovan.wallpaper.lockGuideViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrovan.wallpaper.R;

/**
 * Middle of the lock-screen guide: a phone showing the lock screen, with a finger sliding across it to unlock.
 */
public class LockGuideViewGroup extends FrameLayout {

	private ImageView finger;

	public LockGuideViewGroup(Context context) {
		super(context);
	}

	public LockGuideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sizes the picture to the area the helper leaves and starts the finger's slide. */
	public void setViewRectAndInit(LockGuideLayoutHelper helper) {
		Rect rect = helper.getViewRect();
		ImageView phone = new ImageView(getContext());
		phone.setImageResource(R.drawable.lock_guide_phone);
		phone.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(phone, new LayoutParams(LayoutParams.MATCH_PARENT, rect.height(), Gravity.CENTER));

		finger = new ImageView(getContext());
		finger.setImageResource(R.drawable.lock_guide_finger);
		addView(finger, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.LEFT));
		TranslateAnimation slide = new TranslateAnimation(rect.width() / 4f, rect.width() * 3 / 4f, 0, 0);
		slide.setDuration(1500);
		slide.setRepeatCount(Animation.INFINITE);
		finger.startAnimation(slide);
	}

	/** Stops the slide and drops the pictures. */
	public void release() {
		if (finger != null) {
			finger.clearAnimation();
		}
		removeAllViews();
	}
}
