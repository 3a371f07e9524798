/*
 * Sets the previewed image as the wallpaper. An accepted click sends pingback 5, shows a progress
 * dialog and passes the current bitmap and image id to a WallpaperSaver. The saver reports back to
 * a SetWallpaperResultHandler that holds that dialog.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.datumgr.WallpaperSaver;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

/**
 * Listener for set wallpaper button.
 */
class SetWallpaperClickListener implements View.OnClickListener {

    private long lastClickTime;
    private final long interval;
    final WallpaperPreviewActivity activity;

    SetWallpaperClickListener(WallpaperPreviewActivity activity) {
        this.activity = activity;
        this.interval = 2000;
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 2000 ms after the last accepted one are ignored; a click 1500 ms later,
        // for example, does nothing. Because lastClickTime starts at 0, the first click always
        // passes.
        if (System.currentTimeMillis() - lastClickTime >= interval) {
            lastClickTime = System.currentTimeMillis();
            Pingback.getInstance().send(5, activity.wallpaperId);
            AlertDialog ad = AppUtil.showProgressDialog(activity,
                    activity.getString(R.string.is_setting_wp), R.drawable.is_setting_wp);
            SetWallpaperResultHandler handler = new SetWallpaperResultHandler(this, ad);
            WallpaperSaver setWallpaper = new WallpaperSaver(activity);
            DatuImageView imageView = ImageLoader.getInstance().getImageView();
            setWallpaper.setWallpaper(imageView.getCurBitmap(), handler, imageView.getImageId());
        }
    }

}
