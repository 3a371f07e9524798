/*
 * Shared switches for one LockController, mostly AtomicBooleans that handler tasks, window
 * callbacks and lock/unlock read and set. shouldLock combines ringing, userUnlocked, skipOnce and
 * enabled into the one gate that scheduleWatcherCheck and WatcherPostTask check before watching
 * starts.
 */
package com.evrovan.wallpaper.lock;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockFlags {

  final LockController owner;

  public boolean ringing = false;
  public boolean offHook = false;
  public boolean relockAfterCall = false;
  public volatile AtomicBoolean cameraUnlocked = new AtomicBoolean(false);
  /**
   * Starts true; HomeReturnTask sets it true again after relaunching the blank activity.
   */
  private volatile AtomicBoolean enabled = new AtomicBoolean(true);
  public AtomicBoolean userUnlocked = new AtomicBoolean(false);
  public AtomicBoolean homeReturnPending = new AtomicBoolean(false);
  public AtomicBoolean watching = new AtomicBoolean(false);
  public AtomicBoolean skipOnce = new AtomicBoolean(false);
  public AtomicBoolean lockForced = new AtomicBoolean(false);
  public AtomicBoolean lockRequested = new AtomicBoolean(false);
  public AtomicBoolean unlockRequested = new AtomicBoolean(false);

  public LockFlags(LockController owner) {
    this.owner = owner;
  }

  public void setEnabled(boolean enabled) {
    this.enabled.set(enabled);
  }

  public boolean isEnabled() {
    return enabled.get();
  }

  /**
   * False while ringing or userUnlocked is set. A set skipOnce is reset by this call, so it
   * suppresses exactly one check. Otherwise returns enabled.
   */
  public boolean shouldLock() {
    // ringing and userUnlocked are tested first, so while either is set skipOnce is not used up;
    // e.g. ringing true and skipOnce true returns false and leaves skipOnce true.
    if (ringing || owner.flags.userUnlocked.get() || skipOnce.getAndSet(false)) {
      return false;
    }
    return enabled.get();
  }
}
