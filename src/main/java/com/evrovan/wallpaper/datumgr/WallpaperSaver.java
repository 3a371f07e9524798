/*
 * Writes bitmaps into temporary files in the image cache dir and starts the threads that set or
 * share them. setWallpaper and shareImage each start a new thread and return at once. Those
 * threads call saveBitmapToFile and report through the handler they were given, and ShareThread
 * reads the activity to build SetterSelector instances.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.evrovan.wallpaper.datumgr.lockscreen.SetterSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Save wallpaper to file.
 * 
 */
public class WallpaperSaver {
    Activity activity;
    public WallpaperSaver(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns the written file, or null when opening, compressing or closing fails, and callers
     * treat null as failure. The name is tmp_img_ plus the current time in milliseconds. The
     * format is PNG only when sharing on a TYPE_LOCKSCREEN_THEMESERVICE device; otherwise it is
     * JPEG at quality 100.
     */
    final File saveBitmapToFile(Bitmap bitmap, boolean forShare) {
        String filename = "tmp_img_" + System.currentTimeMillis();
        File cacheDir = new TempImageCleaner().getImageCacheDir();
        File file = new File(cacheDir, filename);
        
        
        int lockScreenSetterType = new SetterSelector(activity).detectStrategy();
        // On model MI 3, a bitmap 1280 pixels tall is rescaled to 2160 wide by 1920 tall before
        // writing; only the local reference is swapped.
        if(Build.MODEL.equals("MI 3") && bitmap.getHeight() == 1280){
        	Bitmap b = Bitmap.createScaledBitmap(bitmap, 2160, 1920, false);
        	if(b!=bitmap){
        		bitmap = b;
        	}
        	
        }
        
        FileOutputStream fos = null;
        boolean saveSuc = false;
        try {
        	fos = new FileOutputStream(file);
        	
        	if (lockScreenSetterType == SetterSelector.TYPE_LOCKSCREEN_THEMESERVICE && forShare) {
        		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
            	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        	fos.close();
        	saveSuc = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // On success the stream was closed inside the try, so this close only runs after a
            // failure.
            if (!saveSuc && fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (saveSuc) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Set a bitmap as device wallpaper.
     * @param bitmap The bitmap to be set as wallpaper.
     * @param handler UI thread handler
     * @param name Name of the wallpaper.
     */
    public void setWallpaper(final Bitmap bitmap, final Handler handler, final String name) {
        new SetWallpaperThread(this, bitmap, handler, name).start();
    }

    public void shareImage(final Bitmap bitmap, final Handler handler, final String name,
            final boolean forShare) {
        new ShareThread(this, bitmap, handler, name, forShare).start();
    }
}
