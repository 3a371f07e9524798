/*
 * Posted by scheduleWatcherCheck. It runs shouldLock again, which may use up skipOnce, and starts
 * the activity watcher only if locking is allowed and a watcher exists.
 */
package com.evrovan.wallpaper.lock;

import com.evrovan.wallpaper.util.Logger;

class WatcherPostTask implements Runnable {

  final LockController controller;

  WatcherPostTask(LockController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (controller.flags.shouldLock() && controller.watcher != null) {
      controller.watcher.startWatching();
      Logger.info(LockController.TAG, "Post watcher successed!");
    }
  }
}
