/*
 * Turns the result of setting the lock-screen wallpaper into progress-dialog feedback. It runs on
 * the looper of the thread that created it. After a success that carries a CacheTarget, it also
 * queues the image file with the fragment's imageSaver, tagged SET.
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

class LockWallpaperHandler extends Handler {

    final ImagePreviewFragment fragment;
    private AlertDialog dialog;

    public LockWallpaperHandler(ImagePreviewFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A what of 0 means failure. The dialog shows the failure text with no icon, and
            // nothing is saved.
            case 0:
                if (dialog != null) {
                    AppUtil.updateProgressDialog(dialog, fragment.getString(R.string.set_lock_wp_failure), 0, new Handler());
                }
                break;
            case 1:
                // A success with arg1 equal to 4 just closes the dialog. Any other arg1 shows the
                // success text and icon. The dialog may be null, so every use is checked.
                if (4 == msg.arg1) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                } else {
                    if (null != dialog)
                        AppUtil.updateProgressDialog(dialog, fragment.getString(R.string.set_lock_wp_success), R.drawable.set_wp_success, new Handler());
                }

                // Saving needs both a CacheTarget in obj and this ImageLoader's getType() below 5.
                // Any other what never reaches this point.
                if (msg.obj != null && ImageLoader.getInstance().getType() < 5) {
                    CacheTarget target = (CacheTarget) msg.obj;
                    // The request is taken from imageSaver and filled with the target's key as
                    // name and its file, so the saver later knows where the image came from.
                    SaveRequest saveRequest = fragment.imageSaver.obtainRequest();
                    saveRequest.name = target.key;
                    saveRequest.file = target.file;
                    saveRequest.source = WallpaperOrigin.SET;
                    fragment.imageSaver.submitRequest(saveRequest);
                }
                break;
        }
    }
}
