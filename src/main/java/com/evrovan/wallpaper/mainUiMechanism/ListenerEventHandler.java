/*
 * Reports item results to every registered fragment ItemCallback. Code 1 carries a NameHolder and
 * reports result type 5. Code 2 reports type 6 with a null item. Nothing is sent when the list is
 * empty or the code is unknown.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.ItemCallback;
import com.evrovan.wallpaper.model.NameHolder;

class ListenerEventHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        if (ImageRequestManager.fragmentListeners.size() != 0) {
            ResultState state = new ResultState();
            switch (message.what) {
                case 1:
                    // For code 1, message.obj must be a NameHolder, or the cast throws
                    // ClassCastException.
                    NameHolder holder = (NameHolder) message.obj;
                    state.setResultType(5);
                    for (ItemCallback callback : ImageRequestManager.fragmentListeners) {
                        callback.onItemLoaded(holder, state);
                    }
                    break;
                case 2:
                    state.setResultType(6);
                    for (ItemCallback callback : ImageRequestManager.fragmentListeners) {
                        callback.onItemLoaded(null, state);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
