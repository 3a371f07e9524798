package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Hands a skin list (obj) and the load action that made it (what) to the skin screen.
 */
class SkinListHandler extends Handler {

    final SkinListActivity activity;

    SkinListHandler(SkinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleLoadResult((List) msg.obj, msg.what);
    }
}
