/*
 * Callback with no arguments and no result, fired for a single action.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface VoidCallback {
    void onAction();
}
