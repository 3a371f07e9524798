/*
 * Creates a shared pool in a static field, replaced on each createExecutor call: 10 core threads,
 * up to 30 only once the 30-slot queue is full, then the oldest queued task is dropped.
 */
package com.evrovan.wallpaper.lock;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
	private static final TimeUnit keepAliveUnit = TimeUnit.MILLISECONDS;
	private static ThreadPoolExecutor executor;

	public static void createExecutor() {
		executor = new ThreadPoolExecutor(10, 30, 20L, keepAliveUnit, new ArrayBlockingQueue(30),
				Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
	}
}
