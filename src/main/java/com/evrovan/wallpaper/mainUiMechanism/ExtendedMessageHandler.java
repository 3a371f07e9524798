/*
 * Messages are handled on the thread of the Looper the handler was created on. Codes 5, 6 and 7
 * become ResultState reports for every registered page StatusCallback, with result types 7, 9 and
 * 8. Codes 5 and 6 take the group key from the string form of message.obj. Code 7 reads the key
 * from a LoadRequest and stores that group in the WallpaperRepository first. Any other code sends
 * nothing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.model.LoadRequest;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * Handles appended results. Every result is marked as appended and reported through onGroupReloaded, and
 * nothing happens when no page listener is registered.
 */
class ExtendedMessageHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        if (ImageRequestManager.pageListeners.size() != 0) {
            ResultState state = new ResultState();
            state.setAppended(true);
            switch (message.what) {
                case 5:
                    state.setResultType(7);
                    for (StatusCallback callback : ImageRequestManager.pageListeners) {
                        // StringBuilder.append turns a null obj into the text "null", so callbacks
                        // then get that string as the key.
                        callback.onGroupReloaded(new StringBuilder().append(message.obj).toString(), state);
                    }
                    break;
                case 6:
                    // The key is converted once and the same string goes to every callback.
                    String groupId = new StringBuilder().append(message.obj).toString();
                    state.setResultType(9);
                    for (StatusCallback callback : ImageRequestManager.pageListeners) {
                        callback.onGroupReloaded(groupId, state);
                    }
                    break;
                case 7:
                    LoadRequest request = (LoadRequest) message.obj;
                    // The group is stored before any callback runs, so the callbacks see it. This
                    // case is the only one that also marks the state as refreshed.
                    WallpaperRepository.getInstance().addGroup(request);
                    state.setResultType(8);
                    state.setRefreshed(true);
                    for (StatusCallback callback : ImageRequestManager.pageListeners) {
                        callback.onGroupReloaded(request.key, state);
                    }
                    break;
            }
        }
    }
}
