package com.evrovan.wallpaper.mainUiMechanism;

/**
 * isEnabled always returns false here.
 */
public class NoSwipePager extends LockablePager {
    @Override
    protected boolean isEnabled() {
        return false;
    }
}
