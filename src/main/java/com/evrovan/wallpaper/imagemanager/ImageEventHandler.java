/*
 * Fans Handler messages out to registered WallpaperLoadListener objects: each what code from
 * 1048576 to 1048584 calls one listener method on every listener in registration order. Calls run
 * on the Looper of the thread that created the handler, since the implicit constructor uses the
 * plain Handler constructor.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class ImageEventHandler extends Handler {
    public boolean listening = false;
    /**
     * List order is call order, and this class never removes an entry.
     */
    private List<WallpaperLoadListener> listeners = new ArrayList<WallpaperLoadListener>();

    /**
     * Null is refused with NullPointerException, and a listener already present by equals is not
     * added again, so each listener is called at most once per message.
     */
    public synchronized void addListener(WallpaperLoadListener listener){
        if (listener == null){
            throw new NullPointerException();
        }
        if (!this.listeners.contains(listener)){
            this.listeners.add(listener);
        }
    }

    // Dispatches each message to all registered listeners
    @Override
    public void handleMessage(Message msg){
        // The base Handler method does nothing, so this call has no effect on dispatch.
        super.handleMessage(msg);
        // Each code has a fixed payload type. The bind-success and no-network codes carry a String,
        // the two device-list codes a List, and device-deleted an Integer. Any other type throws
        // ClassCastException.
        // Unknown codes are ignored.
        switch(msg.what){
            // The timeout, unbind, cancel and retry codes never read msg.obj.
            case 1048576:
                for (WallpaperLoadListener listener : listeners){
                    listener.onTimeout();
                }
                break;

            case 1048577:
                for (WallpaperLoadListener listener : listeners){
                    // A null msg.obj passes the cast and reaches the listener as null.
                    listener.onBindSuccess((String) msg.obj);
                }
                break;

            case 1048578:
                for (WallpaperLoadListener listener : listeners){
                    listener.onNoNetwork((String) msg.obj);
                }
                break;

            case 1048579:
                for (WallpaperLoadListener listener : listeners){
                    listener.onDevicesLoaded((List) msg.obj);
                }
                break;

            case 1048580:
                for (WallpaperLoadListener listener : listeners){
                    listener.onUnbindSuccess();
                }
                break;

            case 1048581:
                for (WallpaperLoadListener listener : listeners){
                    listener.onDeviceDeleted((Integer) msg.obj);
                }
                break;

            case 1048582:
                for (WallpaperLoadListener listener : listeners){
                    listener.onCancel();
                }
                break;

            case 1048583:
                for (WallpaperLoadListener listener : listeners){
                    listener.onRetry();
                }
                break;

            case 1048584:
                for (WallpaperLoadListener listener : listeners){
                    listener.onLocalDevicesLoaded((List) msg.obj);
                }
                break;

            default:
                break;
        }
    }
}
