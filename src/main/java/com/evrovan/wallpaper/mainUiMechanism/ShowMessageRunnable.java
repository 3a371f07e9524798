/*
 * Runs on the UI thread, posted by SaveBitmapThread, to show a save error in the progress dialog
 * with no icon.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.os.Handler;

import com.evrovan.wallpaper.util.AppUtil;

class ShowMessageRunnable implements Runnable {
    final SaveBitmapThread thread;
    private final AlertDialog dialog;
    private final String error;

    ShowMessageRunnable(SaveBitmapThread thread, AlertDialog dialog, String error) {
        this.thread = thread;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        // The Handler is created inside run, so it binds to the UI thread's looper rather than to
        // the worker thread that posted this runnable.
        AppUtil.updateProgressDialog(dialog, error, 0, new Handler());
    }
}
