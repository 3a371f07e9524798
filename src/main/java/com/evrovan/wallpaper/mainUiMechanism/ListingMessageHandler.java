/*
 * Turns paging messages into StatusCallback reports for each registered page listener, and does
 * nothing while none are registered. Code 3 reports the next page with result type 1, keyed by the
 * string form of message.obj. Code 4 updates a repository group from a LoadRequest and reports
 * type 4. Code 5 adds a new group, marks the state as refreshed and reports it through
 * onGroupLoaded with type 2.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.model.LoadRequest;
import com.evrovan.wallpaper.model.WallpaperRepository;

class ListingMessageHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        if (ImageRequestManager.pageListeners.size() != 0) {
            ResultState state = new ResultState();
            switch (message.what) {
                case 3:
                    state.setResultType(1);
                    for (StatusCallback callback : ImageRequestManager.pageListeners) {
                        callback.onNextPageLoaded(new StringBuilder().append(message.obj).toString(), state);
                    }
                    break;
                case 4:
                    LoadRequest request = (LoadRequest) message.obj;
                    // The repository changes before the callbacks run, so they see the updated
                    // group.
                    WallpaperRepository.getInstance().updateGroup(request);
                    state.setResultType(4);
                    for (StatusCallback callback : ImageRequestManager.pageListeners) {
                        callback.onNextPageLoaded(request.key, state);
                    }
                    break;
                case 5:
                    LoadRequest r = (LoadRequest) message.obj;
                    WallpaperRepository.getInstance().addGroup(r);
                    state.setResultType(2);
                    state.setRefreshed(true);
                    for (StatusCallback callback : ImageRequestManager.pageListeners) {
                        callback.onGroupLoaded(r.key, state);
                    }
                    break;
            }
        }
    }
}
