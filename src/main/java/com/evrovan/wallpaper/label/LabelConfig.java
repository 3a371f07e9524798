package com.evrovan.wallpaper.label;

import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.wp_source.WallpaperSourceStore;

import java.util.ArrayList;

/**
 * Copy of the chosen wallpaper-source labels (WallpaperSourceStore) and of their class ids, reloaded
 * when the label config changes.
 */
public class LabelConfig {
	private static LabelConfig instance;
	private ArrayList labels = new ArrayList();
	private ArrayList selected = new ArrayList();

	public static synchronized LabelConfig getInstance() {
		if (instance == null) {
			instance = new LabelConfig();
			instance.reload();
		}
		return instance;
	}

	public synchronized void clearLabels() {
		labels.clear();
	}

	public synchronized void clearSelected() {
		selected.clear();
	}

	public synchronized void reload() {
		labels = new WallpaperSourceStore().getSelectedSources();
		selected = new ArrayList();
		for (Object label : labels) {
			selected.add(((ClassItem) label).classId);
		}
	}
}
