/*
 * Runs later on the main looper and either restarts RunningImpl.BlankActivity as a new task from
 * the held activity's application context or, for any other lastResumeState, hides the LockWindow
 * singleton.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.views.LockWindow;

class BlankActivityStarter implements Runnable {

  final RunningImpl.BlankActivity activity;

  BlankActivityStarter(RunningImpl.BlankActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (RunningImpl.lastResumeState == 0 || RunningImpl.lastResumeState == 1) {
      Context context = activity.getApplicationContext();
      Intent intent = new Intent(context, RunningImpl.BlankActivity.class);
      // NEW_TASK is required when starting from an application context, and CLEAR_TASK clears that
      // task first.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
          | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      context.startActivity(intent);
    } else {
      LockWindow.getInstance().hide();
    }
  }
}
