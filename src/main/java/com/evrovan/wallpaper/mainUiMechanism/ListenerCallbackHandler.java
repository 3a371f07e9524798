/*
 * Passes messages 0 and 4 with their code to the single registered listener's onLoaded. Other
 * codes are ignored, and nothing happens while no listener is set.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class ListenerCallbackHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        if (ImageRequestManager.singleListener != null) {
            switch (message.what) {
                case 0:
                    ImageRequestManager.singleListener.onLoaded(message.obj, message.what);
                    return;
                case 4:
                    ImageRequestManager.singleListener.onLoaded(message.obj, message.what);
                    return;
                default:
                    return;
            }
        }
    }
}
