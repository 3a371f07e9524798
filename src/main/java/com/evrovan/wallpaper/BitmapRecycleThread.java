/*
 * Hands a bitmap released by a pager page to ImageLoader's recycleBitmap on a separate thread, so
 * destroyItem on the UI thread does not wait for it.
 */
package com.evrovan.wallpaper;

import android.graphics.Bitmap;

import com.evrovan.wallpaper.cache.ImageLoader;

class BitmapRecycleThread extends Thread {
    private final Bitmap bitmap;
    final WallpaperPagerAdapter2 adapter;

    BitmapRecycleThread(WallpaperPagerAdapter2 adapter, Bitmap bitmap) {
        this.adapter = adapter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().recycleBitmap(bitmap);
    }
}
