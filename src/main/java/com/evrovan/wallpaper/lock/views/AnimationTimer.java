package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;

import java.util.Timer;

/**
 * Plays the given animations on their views one after another in cycles of
 * five frames, waiting some ticks between two cycles.
 * 
 */
public class AnimationTimer extends Timer {
	PowerManager powerManager;

	Handler handler;

	/*
	 * Keep track of how many frames we played
	 */
	long frameCount = 0;
	/*
	 * The number of ticks waited since the last cycle
	 */
	long idleCounter = 7;
	/*
	 * How many ticks to wait between two cycles
	 */
	long maxIdleFrames = 10;

	private Animation[] animations;
	private View[] views;

	/*
	 * A collection of frames
	 */
	ViewAnimationRunnable[] frameRunnables = new ViewAnimationRunnable[5];

	/**
	 * Create new AnimationTimer. It receives the views and the animations that
	 * are applied to them, one animation per view.
	 * 
	 * @param views
	 * @param animations
	 */
	public AnimationTimer(Context context, View[] views, Animation[] animations) {
		// Both arrays need at least five entries, because one frame is built for each index from 0
		// to 4.
		if (views[0] == null || animations[0] == null)
			throw new IllegalArgumentException("you need init views and animations");

		/* Setup the powerManager for a given context */
		powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		this.views = views;
		this.animations = animations;

		// The Handler binds to the constructing thread's looper, so frames posted from the timer
		// thread run there.
		handler = new Handler();
		/* initialize all the frames */
		for (int i = 0; i < frameRunnables.length; i++) {
			frameRunnables[i] = new ViewAnimationRunnable(this.views[i],
					this.animations[i]);
		}
	}

	/**
	 * Starts the animation
	 */
	public void start() {
		// The first tick comes at 50 ms, then one every 300 ms. Since idleCounter starts at 7, the
		// first cycle begins on the fourth tick, at about 950 ms.
		this.schedule(new AnimationTask(this), 50, 300);
	}

	/**
	 * Stops the animation
	 */
	public void stop() {
		// A cancelled Timer can never schedule again, so restarting after stop() needs a new
		// AnimationTimer.
		this.cancel();

		frameCount = 0;
	}
}
