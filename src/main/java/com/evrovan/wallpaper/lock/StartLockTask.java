/*
 * Runnable that asks LockController to start LockService with type 2, which goes out as start_type
 * 2.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;

class StartLockTask implements Runnable {

  private final Context context;

  StartLockTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    LockController.startServiceWithType(context, 2);
  }
}
