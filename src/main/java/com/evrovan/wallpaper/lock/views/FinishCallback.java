/*
 * Single no-argument completion hook.
 */
package com.evrovan.wallpaper.lock.views;

public interface FinishCallback {
    public void onFinish();
}
