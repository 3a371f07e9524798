/*
 * Background job started once by AppUtil.startInitIfNeeded that runs ImageFileUtils.init on the
 * application context.
 */
package com.evrovan.wallpaper.util;

import android.content.Context;

import com.evrovan.wallpaper.WallpaperApplication;

class ChannelReportTask implements Runnable {

    @Override
    public void run() {
        Context context = WallpaperApplication.getAppContext();
        ImageFileUtils.init(context);
    }

}
