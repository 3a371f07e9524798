/*
 * Receives the lock-screen Bitmap that ShakeWallpaperController decodes in mode 1.
 */
package com.evrovan.wallpaper.effect;

import android.graphics.Bitmap;

/**
 * 图片生成监听接口，当获得了一张可用的Bitmap就触发回调。
 */

public interface WallpaperCallback {
    public void onBitmapReady(Bitmap bitmap);
}
