/*
 * Builds a 1.2-second pulse in which the view grows from 20% to full size around its centre while
 * fading from opaque to transparent.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class ScaleAlphaAnimationSet extends AnimationSet {

	public ScaleAlphaAnimationSet() {
		// Passing true makes both child animations use the set's shared interpolator.
		super(true);

		ScaleAnimation scale = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(1200);
		addAnimation(scale);

		Animation alpha = new AlphaAnimation(1f, 0f);
		alpha.setDuration(1200);
		addAnimation(alpha);
	}
}
