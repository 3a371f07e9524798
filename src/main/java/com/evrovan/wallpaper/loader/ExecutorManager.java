/*
 * Holds one lazily created pair of thread pools for loader tasks: execute sends work to the larger
 * pool and executeSecondary to the smaller one. Each pool has a 50-slot bounded queue and drops
 * its oldest queued task when both the queue and its threads are full.
 */
package com.evrovan.wallpaper.loader;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Manages the shared ArrayBlockingQueue+ThreadPoolExecutor combinations
 * used by the loaders.
 */
public class ExecutorManager {

  private static volatile ExecutorManager instance;

  private ThreadPoolExecutor poolA;
  private BlockingQueue pendingA;
  private ThreadPoolExecutor poolB;
  private BlockingQueue pendingB;

  private final int keepAliveTime = 20;
  private final TimeUnit keepAliveUnit = TimeUnit.MILLISECONDS;
  private final int poolCoreSize = 10;
  private final int poolMaxSize = 30;
  private final int secondaryCoreSize = 3;
  private final int secondaryMaxSize = 10;

  private ExecutorManager() {
    initPools();
  }

  /**
   * @return the singleton instance (thread safe).
   */
  public static ExecutorManager getInstance() {
    // Double-checked locking. Because instance is volatile, threads that skip the lock see a fully
    // built object.
    if (instance == null) {
      synchronized (ExecutorManager.class) {
        if (instance == null) {
          instance = new ExecutorManager();
        }
      }
    }
    return instance;
  }

  private void initPools() {
    pendingA = new ArrayBlockingQueue(50);
    // Example for pool A: the first 10 tasks get core threads, the next 50 wait in the queue, and
    // then up to 20 extra threads start, for 30 in all. The 81st task evicts the oldest queued
    // one. Threads above the core count exit after 20 ms idle.
    poolA = new ThreadPoolExecutor(poolCoreSize, poolMaxSize, keepAliveTime,
        keepAliveUnit, pendingA, Executors.defaultThreadFactory(),
        new ThreadPoolExecutor.DiscardOldestPolicy());

    pendingB = new ArrayBlockingQueue(50);
    poolB = new ThreadPoolExecutor(secondaryCoreSize, secondaryMaxSize,
        keepAliveTime, keepAliveUnit, pendingB, Executors.defaultThreadFactory(),
        new ThreadPoolExecutor.DiscardOldestPolicy());
  }

  public void execute(Runnable run) {
    // submit wraps the task in a Future that is discarded, so an exception thrown by the task
    // stays inside that Future and is not reported.
    poolA.submit(run);
  }

  public void executeSecondary(Runnable run) {
    poolB.submit(run);
  }

}
