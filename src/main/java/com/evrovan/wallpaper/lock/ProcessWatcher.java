package com.evrovan.wallpaper.lock;

import android.app.IProcessObserver;

/**
 * Registered with the activity manager only on API 13 and below; keeps the controller for
 * callbacks.
 */
class ProcessWatcher extends IProcessObserver.Stub {

  final LockController controller;

  ProcessWatcher(LockController controller) {
    super();
    this.controller = controller;
  }
}
