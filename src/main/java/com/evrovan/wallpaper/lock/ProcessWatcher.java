/*
 * Process observer that LockController registers with the activity manager on API level 13 or
 * lower. It keeps a controller reference, but every callback has an empty body, so process events
 * trigger nothing.
 */
package com.evrovan.wallpaper.lock;

import android.app.IProcessObserver;

class ProcessWatcher extends IProcessObserver.Stub {

  final LockController controller;

  ProcessWatcher(LockController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public void onProcessStarted(int pid, int processUid, int packageUid, String packageName,
      String processName) {
  }

  @Override
  public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
  }

  @Override
  public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
  }

  @Override
  public void onProcessDied(int pid, int uid) {
  }
}
