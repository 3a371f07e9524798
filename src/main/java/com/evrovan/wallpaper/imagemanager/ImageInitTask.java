/*
 * Performs the one-off first-start work on a background thread. A failure in ImageFileUtils.init
 * or migrateShakeFiles is logged, and it skips the shake pass. migrateLegacyFiles is outside the
 * try, so it runs either way.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;

import com.evrovan.wallpaper.util.ImageFileUtils;
import com.evrovan.wallpaper.util.Logger;

class ImageInitTask implements Runnable {

    private final Context context;
    
    ImageInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // This code will be run on a background thread.

        try {
            ImageFileUtils.init(context);
            ImageCacheInitializer.migrateShakeFiles(context);
        } catch (Exception e) {
            Logger.info("TAG", e.getMessage());
        }

        ImageCacheInitializer.migrateLegacyFiles(context);
    }
}
