package com.evrovan.wallpaper.lock.views;

import java.util.TimerTask;

/**
 * The task of an AnimationTimer that posts one frame per tick.
 * 
 */
class AnimationTask extends TimerTask {
	final AnimationTimer timer;

	AnimationTask(AnimationTimer timer) {
		this.timer = timer;
	}

	/**
	 * Posts the next frame, waiting some ticks before each cycle of five frames
	 */
	@Override
	public void run() {
		/*
		 * Control the speed of the animation through pausing.
		 */
		if (LockState.animationPaused) {
			// While paused the cycle restarts. With idleCounter at 3, play resumes on the eighth
			// unpaused tick.
			timer.frameCount = 0;
			timer.idleCounter = 3;
			return;
		}
		// These checks run only when a five-frame cycle starts, so a cycle already begun always
		// finishes.
		if ((int) timer.frameCount % 5 == 0) {
			/*
			 * wait until enough ticks passed before starting a new cycle
			 */
			if (timer.idleCounter++ < timer.maxIdleFrames)
				return;
			/* Reset the idle counter */
			timer.idleCounter = 0;

			/* only play animation when we are in lock screen */
			if (!(timer.powerManager.isScreenOn() && LockState.lockShown)) {
				// This ends ticking for good once the screen is off or the lock is hidden.
				timer.stop();
				return;
			}
		}
		/* cycle the animation, make sure the array index is never out of bound */
		final int cur = (int) timer.frameCount % 5;

		// Posting moves startAnimation off the timer thread onto the handler's thread.
		timer.handler.post(timer.frameRunnables[cur]);

		timer.frameCount++;
	}

}
