package com.evrovan.wallpaper.wp_source;

import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class LabelRemoveListener implements LabelClickListener {

	final WallpaperSourceActivity activity;

	LabelRemoveListener(WallpaperSourceActivity activity) {
		this.activity = activity;
	}

	/**
	 * Removes the first label with this key, un-greys it in the menu, saves the list and sets the
	 * deleted-label flags of the home and the lock pictures fetched ahead. The count text updates
	 * even with no match.
	 */
	@Override
	public void onLabelClick(String key) {
		int count = activity.labels.size();
		for (int i = 0; i < count; i++) {
			if (((ClassItem) activity.labels.get(i)).classId.equals(key)) {
				activity.labels.remove(i);
				activity.menuViewGroup.setLabelSelected(key, false);
				new WallpaperSourceStore().saveSources(activity.labels);
				WallpaperPrefs.getInstance().setDeledLabelLog(true);
				WallpaperPrefs.getInstance().setDeledLabelLogForLock(true);
				// Needed: count was read before the removal, so going on would read past the end.
				break;
			}
		}
		activity.selectedCountView.setText(new StringBuilder()
				.append(activity.labels.size()).append("/12").toString());
	}

}
