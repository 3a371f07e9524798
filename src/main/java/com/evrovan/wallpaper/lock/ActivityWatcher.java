/*
 * Starts and stops the polling task that inspects the top activity. The two static flags are
 * shared with TopActivityWatchTask: watching keeps its loop going, and loopRunning must be false,
 * with the executor still open, for startWatching to submit a task. stopWatching clears both
 * flags, and the loop ends at its next check.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityWatcher {
	static final String TAG = ActivityWatcher.class.getSimpleName();
	static volatile AtomicBoolean watching = new AtomicBoolean(true);
	static volatile AtomicBoolean loopRunning = new AtomicBoolean(false);
	Context context;
	Handler handler;
	private final ExecutorService executor;
	LockController lockManager;

	public ActivityWatcher(Context context, Handler handler, LockController lockManager) {
		this.context = context;
		executor = Executors.newCachedThreadPool();
		this.handler = handler;
		this.lockManager = lockManager;
	}

	public void startWatching() {
		if (!loopRunning.get() && !executor.isShutdown()) {
			executor.submit(new TopActivityWatchTask(this));
		}
	}

	public void stopWatching() {
		if (executor != null) {
			watching.set(false);
			loopRunning.set(false);
		}
	}

}
