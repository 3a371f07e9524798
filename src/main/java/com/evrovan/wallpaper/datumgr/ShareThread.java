/*
 * Background thread that writes the bitmap to a temporary file through WallpaperSaver, then either
 * shares it or applies it. With forShare set, it posts a PathNotifier to the handler's thread and
 * sends what 1, arg1 4 with a CacheTarget. Otherwise it applies the file on this thread through
 * SetterSelector, which reports to the handler itself. A failed write sends an empty what 0.
 */
package com.evrovan.wallpaper.datumgr;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.CacheTarget;
import com.evrovan.wallpaper.datumgr.lockscreen.ApplyParams;
import com.evrovan.wallpaper.datumgr.lockscreen.SetterSelector;

import java.io.File;

class ShareThread extends Thread {

    private Bitmap bitmap;
    private Handler handler;
    private boolean forShare;
    private String name;
    final WallpaperSaver saver;
    
    public ShareThread(WallpaperSaver saver ,final Bitmap bitmap, final Handler handler, final String name,
            final boolean forShare) {
        super();
        this.saver = saver;
        this.bitmap = bitmap;
        this.handler = handler;
        this.forShare = forShare;
        this.name = name;
    }

    @Override
    public void run() {
        File file = saver.saveBitmapToFile(bitmap, true);

        if (file == null) {
            handler.sendEmptyMessage(0);
        } else if (forShare) {
            handler.post(new PathNotifier(saver,saver.activity, file.getAbsolutePath()));
            CacheTarget target = new CacheTarget(file, name);
            Message msg = handler.obtainMessage(1, 4, -1, target);
            handler.sendMessage(msg);
        } 
        else {
            SetterSelector setterSelector = new SetterSelector(saver.activity);
            ApplyParams params = new ApplyParams();
            params.path = file.getAbsolutePath();
            params.name = name;
            // When detectStrategy returns TYPE_ORIGIN no setter runs, so the handler gets no
            // message on this path.
            setterSelector.applyWallpaper(handler,params);
        }
    }
}
