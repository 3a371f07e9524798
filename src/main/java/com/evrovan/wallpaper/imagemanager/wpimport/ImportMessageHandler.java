/*
 * Fans loaded results out to each registered ImportCallback: what 0 delivers msg.obj as a List to
 * onListLoaded, what 1 delivers it as a Map to onMapLoaded, and arg1 and arg2 are passed on as
 * priority and update stamp. Observers are walked newest first under the list lock, and other
 * codes reach only the base handler.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.os.Message;

import java.util.List;
import java.util.Map;

public class ImportMessageHandler extends ObserverHandler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                synchronized (observers) {
                    for (int i = observers.size() - 1; i >= 0; i--) {
                        ((ImportCallback) observers.get(i)).onListLoaded((List) msg.obj, msg.arg1,
                                msg.arg2);
                    }
                }
                break;
            case 1:
                synchronized (observers) {
                    for (int i = observers.size() - 1; i >= 0; i--) {
                        ((ImportCallback) observers.get(i)).onMapLoaded((Map) msg.obj, msg.arg1, msg.arg2);
                    }
                }
                break;
        }
    }

}
