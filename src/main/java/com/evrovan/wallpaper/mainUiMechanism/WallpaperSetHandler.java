/*
 * Shows the result of setting the wallpaper in the progress dialog. A what of 1 shows success with
 * an icon, 0 shows failure without one, and any other what leaves the dialog alone. Whatever the
 * what, a message carrying a CacheTarget is saved while this ImageLoader's getType() is below 5.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.cache.CacheTarget;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.util.AppUtil;

class WallpaperSetHandler extends Handler {

    final ImagePreviewFragment fragment;
    private AlertDialog dialog;

    public WallpaperSetHandler(ImagePreviewFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AppUtil.updateProgressDialog(dialog, fragment.getString(R.string.set_wallpaper_success), R.drawable.set_wp_success, new Handler());
        } else if (msg.what == 0) {
            AppUtil.updateProgressDialog(dialog, fragment.getString(R.string.set_wallpaper_fail), 0, new Handler());
        }

        if (msg.obj != null && ImageLoader.getInstance().getType() < 5) {

            CacheTarget target = (CacheTarget) msg.obj;
            // Besides queueing the file with imageSaver, tagged SET, this handler also records it
            // as the fragment's tempFile, which LockWallpaperHandler does not do.
            fragment.tempFile = target.file;

            SaveRequest saveRequest = fragment.imageSaver.obtainRequest();
            saveRequest.name = target.key;
            saveRequest.file = target.file;
            saveRequest.source = WallpaperOrigin.SET;
            fragment.imageSaver.submitRequest(saveRequest);
        }
    }
}
