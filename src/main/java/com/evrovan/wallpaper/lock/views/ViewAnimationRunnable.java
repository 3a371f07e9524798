/*
 * Starts one fixed animation on one fixed view each time it runs; AnimationTimer posts one of
 * these to its Handler for each frame.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.View;
import android.view.animation.Animation;

public class ViewAnimationRunnable implements Runnable {

	public ViewAnimationRunnable(View view, Animation animation) {
		this.view = view;
		this.animation = animation;
	}

	@Override
	public void run() {
		this.view.startAnimation(this.animation);
	}

	private Animation animation;
	private View view;
}
