/*
 * Background thread that writes a bitmap to a temporary JPEG through WallpaperSaver and sets that
 * file as the system wallpaper with WallpaperManager.setStream. If the file cannot be written, the
 * handler gets an empty message with what 0. Otherwise it gets what 1 on success or 0 on failure,
 * with a CacheTarget of the file and label as obj.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.cache.CacheTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class SetWallpaperThread extends Thread {

    private Bitmap bitmap;
    private Handler handler;
    private String label;
    final WallpaperSaver saver;
    
    public SetWallpaperThread(WallpaperSaver saver ,final Bitmap bitmap, final Handler handler,
            final String name) {
        super();
        this.saver = saver;
        this.bitmap = bitmap;
        this.handler = handler;
        this.label = name;
    }

    @Override
    public void run() {
        int flag = 0;
        File file = saver.saveBitmapToFile(bitmap, false);
        if (file == null) {
            handler.sendEmptyMessage(0);
        } else {
            WallpaperManager wallpaperManager = WallpaperManager.
                    getInstance(WallpaperApplication.getAppContext());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                wallpaperManager.setStream(fis);
                fis.close();
                flag = 1;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // On success the stream was already closed above, and closing it again has no
                // effect; on failure this is the only close.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            CacheTarget toCache = new CacheTarget(file, this.label);
            Message msg = handler.obtainMessage(flag, -1, -1, toCache);
            handler.sendMessage(msg);
        }
    }
}
