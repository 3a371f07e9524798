/*
 * Runs each submitted task on a cached thread pool, which reuses idle threads and creates new ones
 * when none are free.
 */
package com.evrovan.wallpaper.imagemanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private ExecutorService executor = Executors.newCachedThreadPool();

	public TaskExecutor() {
		super();
	}

	public void execute(Runnable task) {
		executor.submit(task);
	}

}
