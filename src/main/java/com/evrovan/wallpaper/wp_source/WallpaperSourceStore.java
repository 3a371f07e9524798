package com.evrovan.wallpaper.wp_source;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The stored list of chosen wallpaper sources (ClassItem), read by shake and one-key change.
 */
public class WallpaperSourceStore {

	private File getFile() {
		return new File(WallpaperApplication.getAppContext().getFilesDir(), "wp_source_labels");
	}

	/**
	 * Never null: a missing or unreadable file gives an empty list.
	 */
	public ArrayList getSelectedSources() {
		Object obj = AppUtil.readObjectFromFile(getFile());
		if (obj instanceof ArrayList) {
			return (ArrayList) obj;
		}
		return new ArrayList();
	}

	public void saveSources(ArrayList sources) {
		AppUtil.writeObjectToFile(sources, getFile());
	}
}
