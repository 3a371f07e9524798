/*
 * Receives the result of setting a wallpaper. It turns the progress dialog into a success or
 * failure message, then handles any CacheTarget in msg.obj. When ImageLoader's type is 5, the
 * target's file is deleted. Otherwise the file is stored in the activity's tempFile and passed to
 * a download task under the target's key with origin PRESET.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.CacheTarget;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.imagemanager.WallpaperTaskLauncher;
import com.evrovan.wallpaper.util.AppUtil;

class SetWallpaperResultHandler extends Handler {

    final SetWallpaperClickListener outer;
    private final AlertDialog dialog;

    SetWallpaperResultHandler(SetWallpaperClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 1 means success; every other code shows the failure text with icon 0.
        if (msg.what == 1) {
            AppUtil.updateProgressDialog(dialog, outer.activity.getString(R.string.set_wallpaper_success), R.drawable.set_wp_success, new Handler());
        } else {
            AppUtil.updateProgressDialog(dialog, outer.activity.getString(R.string.set_wallpaper_fail), 0, new Handler());
        }
        Object obj = msg.obj;
        // Without a CacheTarget, the work ends with the dialog update.
        if (obj != null) {
            int mode = ImageLoader.getInstance().getType();
            if (mode == 5) {
                CacheTarget cTarget = (CacheTarget) obj;
                if (cTarget.file != null)
                    cTarget.file.delete();
            } else {
                CacheTarget cTarget = (CacheTarget) obj;
                outer.activity.tempFile = cTarget.file;
                WallpaperTaskLauncher.startDownloadTask(WallpaperApplication.getAppContext(), outer.activity.wallpaperManager,
                        cTarget.key, WallpaperOrigin.PRESET, cTarget.file);
            }

        }
    }
}
