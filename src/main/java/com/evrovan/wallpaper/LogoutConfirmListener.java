/*
 * Confirm-button handler for leaving the app. It finishes every activity tracked by the
 * application, tells PushManager the app is exiting, resets the update state through AppUtil and
 * finally finishes the main activity. The application context is cast to WallpaperApplication, so
 * that cast fails if the context is any other type.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

import com.evrovan.udp.push.PushManager;
import com.evrovan.wallpaper.util.AppUtil;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity1_4 mainActivity;

    LogoutConfirmListener(MainActivity1_4 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        ((WallpaperApplication) mainActivity.getApplicationContext()).finishAll();
        PushManager.onAppExit(mainActivity.getApplicationContext());
        AppUtil.resetUpdateState();
        mainActivity.finish();
    }
}
