/*
 * Single no-argument callback; BkgAnimationListener calls it when an animation ends.
 */
package com.evrovan.wallpaper.lock.views;

public interface DoneCallback {

    public void onDone();

}
