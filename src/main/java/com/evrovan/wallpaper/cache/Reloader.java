/*
 * Hook that starts the next queued load, implemented by ReloadCallback.
 */
package com.evrovan.wallpaper.cache;

public interface Reloader {
    void onReload();
}
