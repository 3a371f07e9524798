/*
 * Receives the switch button's down, move and release; the release reports the threshold result.
 */
package com.evrovan.wallpaper.lock.views;

public interface SwitchActionListener {
    public void onTouchDown();
    public void onTouchMove();
    public void onTouchUp(boolean posEnter);
}
