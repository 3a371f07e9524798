/*
 * The two states LockController tracks; only lock() sets LOCKED.
 */
package com.evrovan.wallpaper.lock;

public enum LockState {
  LOCKED, UNLOCKED
}
