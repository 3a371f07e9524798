/*
 * Handler bound to the Looper of the thread that creates the controller, turning message codes
 * into LockController lock and unlock calls on that thread.
 */
package com.evrovan.wallpaper.lock;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class LockHandler extends Handler {

  final LockController controller;

  LockHandler(LockController controller) {
    super();
    this.controller = controller;
  }

  // 1: lock and stop watching, 2: unlock, 3: lock only when not locked
  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      controller.lock();
      controller.watcher.stopWatching();
      String activityName = (String) msg.obj;
      // Only an obj exactly equal to "camera" resets the window group, and it does so through the
      // static instance, not this handler's controller.
      if (!TextUtils.isEmpty(activityName) && "camera".equals(activityName)) {
        LockController.instance.getLockView().resetGroup();
      }
    } else if (msg.what == 2) {
      controller.unlock(true);
    } else if (msg.what == 3) {
      if (controller.getState() != LockState.LOCKED) {
        controller.lock();
      }
    }
  }
}
