package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.db.WallpaperInfo;

/**
 * Callbacks keyed by list position for a long press and a tap, plus a callback to retry a
 * wallpaper's download.
 */
public interface ImageActionListener {
  void onItemLongClick(int position);

  void onItemClick(int position);

  void onRetryDownload(WallpaperInfo info);
}
