package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.manage.ScanTask;

/**
 * Entry point only. The scanning and the result messages belong to ScanTask.
 */
public class ImageLoaderStarter  {
    /**
     * Queue a scan task that loads the images.
     *
     * @param context The context
     * @param handler The handler that receives the results
     */
    public static void loadImages(Context context, Handler handler) {
        ScanTask task = new ScanTask(context, handler);
        WallpaperApplication.getStore().execute(task);
    }
}
