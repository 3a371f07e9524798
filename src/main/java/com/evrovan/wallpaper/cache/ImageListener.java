/*
 * Callbacks that DisplayTask fires with the target view once a load ends.
 */
package com.evrovan.wallpaper.cache;

public interface ImageListener {
    public void onSuccess(Object result);
    public void onFailure(Object result);
}
