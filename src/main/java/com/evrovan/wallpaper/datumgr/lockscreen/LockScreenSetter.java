/*
 * Sets the lock-screen wallpaper from a file. It crops the middle half of the image's width,
 * re-encodes it as JPEG and passes it to WallpaperManager's setStreamToLockWallpaper, which it
 * finds by reflection. The handler gets what 1 with a CacheTarget of the source file and name, or
 * an empty what 0 when the method is missing or the call fails.
 */
package com.evrovan.wallpaper.datumgr.lockscreen;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.cache.CacheTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class LockScreenSetter implements WallpaperSetter {
	@Override
	@SuppressLint("NewApi")
	public void apply(Handler handler, ApplyParams params) {
		// Gingerbread and older return with no message; BitmapRegionDecoder first appears in a
		// later API level.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
			return;
		}

        Context context = WallpaperApplication.getAppContext();

        /**
         * decode the horizontal middle half of the image
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(params.path, options);

        Rect rect = new Rect();
        rect.top = 0;
        rect.bottom = options.outHeight;
        // The region spans the full height and the middle half of the width. For an image 1440
        // pixels wide, left = 1440 >> 2 = 360 and right = 1440 * 3 / 4 = 1080.
        rect.left = options.outWidth >> 2;
        rect.right = options.outWidth * 3 / 4;

        // Reset because the same options object goes to decodeRegion, which must return pixels.
        options.inJustDecodeBounds = false;
        BitmapRegionDecoder regionDecode = null;
        Bitmap bitmap = null;
        try {
            regionDecode = BitmapRegionDecoder.newInstance(params.path, false);
            bitmap = regionDecode.decodeRegion(rect, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (regionDecode != null) {
                regionDecode.recycle();
            }
        }
        // If the region could not be decoded, the handler gets no message at all.
        if(bitmap != null){
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bitmap.recycle();
            InputStream is = new ByteArrayInputStream(baos.toByteArray());

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

            Method method = null;
            try {
                // Looked up at run time; if the method is absent, the handler receives what 0 and
                // nothing is applied.
                method = WallpaperManager.class.getMethod("setStreamToLockWallpaper",
                        InputStream.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
                return;
            }

            try {
                method.invoke(wallpaperManager, is);
                handler.sendMessage(handler.
                        obtainMessage(1, 
                                new CacheTarget(new File(params.path), params.name)));
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
