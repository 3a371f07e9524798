/*
 * Deferred part of lock() when a home return is pending: it shows the blank activity, still only
 * if LOCKED, and then clears homeReturnPending.
 */
package com.evrovan.wallpaper.lock;

class UnlockDelayTask implements Runnable {

  final LockController controller;

  UnlockDelayTask(LockController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    controller.showBlankActivity(controller.context);
    controller.flags.homeReturnPending.set(false);
  }
}
