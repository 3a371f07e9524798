package com.evrovan.wallpaper.util;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.evrovan.wallpaper.WallpaperApplication;

/**
 * The device's storage volumes as the system lists them: the primary one and a removable card.
 */
public class StorageEnvironment {
	private final StorageManager manager = (StorageManager) WallpaperApplication.getAppContext()
			.getSystemService(Context.STORAGE_SERVICE);

	public static StorageEnvironment getInstance() {
		return new StorageEnvironment();
	}

	public StorageVolume getInternalVolume() {
		return manager.getPrimaryStorageVolume();
	}

	/**
	 * The first removable volume, or null when there is none.
	 */
	public StorageVolume getExternalVolume() {
		for (StorageVolume volume : manager.getStorageVolumes()) {
			if (volume.isRemovable()) {
				return volume;
			}
		}
		return null;
	}
}
