/*
 * Callback contract for the camera button's touch down, move and release.
 */
package com.evrovan.wallpaper.lock.views;

public interface CameraActionListener {

    public void onTouchDown();

    public void onTouchMove();

    public void onTouchUp(final boolean outOfScreen);

}
