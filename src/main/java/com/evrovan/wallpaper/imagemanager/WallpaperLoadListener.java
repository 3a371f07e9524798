/*
 * Callbacks for retry and cancel, binding and unbinding a PC, device lists, deleting a device, a
 * missing network, and timeouts.
 */
package com.evrovan.wallpaper.imagemanager;

import java.util.List;

public interface WallpaperLoadListener {
    void onRetry();

    void onCancel();

    void onBindSuccess(String pcName);

    void onUnbindSuccess();

    void onDevicesLoaded(List devices);

    void onLocalDevicesLoaded(List devices);

    void onNoNetwork(String action);

    void onDeviceDeleted(int position);

    void onTimeout();
}
