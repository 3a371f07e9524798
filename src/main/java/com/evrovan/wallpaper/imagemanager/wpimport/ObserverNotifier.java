/*
 * Posts whatever notifyRunnable holds to the given handler each time notifyChanged is called, and
 * does nothing when the handler is null. A non-null source observer passed to the constructor is
 * registered first.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.os.Handler;

import java.util.ArrayList;

public abstract class ObserverNotifier {

    public final ArrayList observers = new ArrayList();
    private Handler handler;
    public Runnable notifyRunnable;

    public ObserverNotifier(Handler handler, Object sourceObserver) {
        this.handler = handler;
        if (sourceObserver != null) {
            observers.add(sourceObserver);
        }
    }

    public void postNotification() {
        if (handler != null) {
            handler.post(notifyRunnable);
        }
    }

    public void notifyChanged() {
        postNotification();
    }
}
