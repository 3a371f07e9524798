package com.evrovan.wallpaper.imagemanager;

import java.util.List;

public interface WallpaperLoadListener {
    void onRetry();

    void onCancel();

    void onError(String url);

    void onFinish();

    void onLoaded(List wallpapers);

    void onPartialLoaded(List wallpapers);

    void onPathReady(String path);

    void onProgress(int percent);

    void onTimeout();
}
