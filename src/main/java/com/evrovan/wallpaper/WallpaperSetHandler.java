/*
 * Reports wallpaper-setting results with short toasts. Code 1 starts a DeleteMessageType thread
 * and shows success while showToast is true. Code 0 shows failure, code 3 shows a load error, and
 * other codes go to the base Handler.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class WallpaperSetHandler extends Handler {

    private boolean showToast = true;

    private String name = "";

    final WallpaperApplication application;

    public WallpaperSetHandler(WallpaperApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // For code 1, msg.obj must be non-null because toString is called on it.
            String path = msg.obj.toString();
            new DeleteMessageType(this).start();
            if (this.showToast)
                Toast.makeText(WallpaperApplication.getAppContext(), R.string.set_wallpaper_success, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 0) {
            Toast.makeText(WallpaperApplication.getAppContext(), R.string.set_wallpaper_fail, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 3) {
            Toast.makeText(WallpaperApplication.appContext, R.string.wp_load_err, Toast.LENGTH_SHORT).show();
        } else {
            super.handleMessage(msg);
        }
    }
}
