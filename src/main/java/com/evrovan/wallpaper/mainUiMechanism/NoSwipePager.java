package com.evrovan.wallpaper.mainUiMechanism;

/**
 * canScroll always returns false here.
 */
public class NoSwipePager extends LockablePager {
    @Override
    protected boolean canScroll() {
        return false;
    }
}
