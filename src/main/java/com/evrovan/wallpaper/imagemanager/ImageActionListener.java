package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.db.WallpaperInfo;

/**
 * Callbacks keyed by list position for delete and select, plus a callback for an updated
 * wallpaper.
 */
public interface ImageActionListener {
  void onItemDeleted(int position);

  void onItemSelected(int position);

  void onImageUpdated(WallpaperInfo info);
}
