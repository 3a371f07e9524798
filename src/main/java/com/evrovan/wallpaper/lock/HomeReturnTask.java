/*
 * Delayed task from LockController.scheduleHomeReturn: if the controller is still LOCKED when it
 * runs, it restarts the blank activity and sets the lock flags back to enabled.
 */
package com.evrovan.wallpaper.lock;

import com.evrovan.wallpaper.util.Logger;

class HomeReturnTask implements Runnable {

  final LockController controller;

  HomeReturnTask(LockController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (controller.getState() == LockState.LOCKED) {
      Logger.info(LockController.TAG, "Start the blankActivity by homekeypress");
      controller.showBlankActivity(controller.context);
      controller.getFlags().setEnabled(true);
    }
  }
}
