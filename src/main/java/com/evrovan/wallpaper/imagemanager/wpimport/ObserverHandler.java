/*
 * Keeps the registered observers for Handler subclasses. addObserver throws
 * IllegalArgumentException for a null or already registered observer, and the list doubles as the
 * lock that subclasses hold while iterating it.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.os.Handler;

import java.util.ArrayList;

public class ObserverHandler extends Handler {

    public final ArrayList observers = new ArrayList();

    public void addObserver(Object o) {
        if (o == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            if (observers.contains(o)) {
                throw new IllegalArgumentException("The observer " + o + " is already registed.");
            } else {
                observers.add(o);
            }
        }
    }
}
