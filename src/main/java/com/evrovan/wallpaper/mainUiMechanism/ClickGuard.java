/*
 * Consulted on each thumbnail tap; returning true makes the tap be ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface ClickGuard {

    public boolean isBlocked();
}
