/*
 * Handles download messages on the thread whose Looper it was created on and turns them into
 * UpdateManager actions: 1 updates the progress notification with arg1 bytes, 2 starts
 * installation, 3 is ignored, and 4 shows obj as a short toast.
 */
package com.evrovan.wallpaper.loader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrovan.wallpaper.WallpaperApplication;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            manager.showProgress(msg.arg1);
        } else if(msg.what == 2) {
            manager.installApk();
        } else if(msg.what == 3) {
            // download failed: nothing to do
        } else if(msg.what == 4) {
            Toast.makeText(WallpaperApplication.getAppContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
        } else {
            super.handleMessage(msg);
        }
    }
}
