/*
 * Adds a chosen source to the activity's shared label list, which is capped at twelve entries. It
 * then shows the new label in the label group, saves the whole list and refreshes the "n/12" count
 * text.
 */
package com.evrovan.wallpaper.wp_source;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

class LabelAddListener implements LabelAddCallback {
	
	final WallpaperSourceActivity activity;
	
	LabelAddListener(WallpaperSourceActivity activity
) {
		this.activity = activity;
	}

	@Override
	public boolean onLabelAdd(String classId, String className) {
		// When the list is full, a toast shows and false is returned, so the menu item stays
		// unselected.
		if (activity.labels.size() >= 12) {
			AppUtil.showToast(activity,activity.getString(R.string.labels_are_full));
			return false;
		}
		ClassItem item = new ClassItem();
		item.classId = classId;
		item.className = className;
		activity.labels.add(item);
		activity.labelViewGroup.addLabel(item);
		new WallpaperSourceStore().saveSources(activity.labels);
		activity.selectedCountView.setText(new StringBuilder()
				.append(activity.labels.size()).append("/12").toString());
		Pingback.getInstance().send(79, classId);
		return true;
	}

}
