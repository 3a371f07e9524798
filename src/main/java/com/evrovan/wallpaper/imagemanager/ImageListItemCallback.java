package com.evrovan.wallpaper.imagemanager;

import android.content.Intent;

/**
 * Row actions for ImageManageListActivity. editMode 0 means browsing, any other value means
 * selecting. Items are keyed in the selection by their count as a string.
 */
class ImageListItemCallback implements ItemActionListener {

	final ImageManageListActivity activity;

	ImageListItemCallback(ImageManageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index) {
		// When browsing, a tap opens ImageManageActivity with the item's count as
		// "showtype". In edit mode it toggles the item's selection.
		WallpaperItem item = (WallpaperItem) activity.imageList.get(index);
		if (ImageManageListActivity.editMode == 0) {
			Intent intent = new Intent(activity, ImageManageActivity.class);
			intent.putExtra("showtype", item.getCount());
			activity.startActivity(intent);
			activity.reportTypeStat(index);
		} else {
			if (ImageManageListActivity.selection.containsRecord(item)) {
				ImageManageListActivity.selection.removeItem(item, String.valueOf(item.getCount()));
			} else {
				ImageManageListActivity.selection.addItem(item, String.valueOf(item.getCount()));
			}
			activity.adapter.notifyDataSetChanged();
		}
		activity.refreshViews();
	}

	@Override
	public void onItemLongClick(int index) {
		WallpaperItem item = (WallpaperItem) activity.imageList.get(index);
		// When browsing, a long press switches to edit mode and selects the item. In edit mode it
		// toggles the item.
		if (ImageManageListActivity.editMode == 0) {
			ImageManageListActivity.editMode = 1;
			ImageManageListActivity.selection.addItem(item, String.valueOf(item.getCount()));
		} else {
			if (ImageManageListActivity.selection.containsRecord(item)) {
				ImageManageListActivity.selection.removeItem(item, String.valueOf(item.getCount()));
			} else {
				ImageManageListActivity.selection.addItem(item, String.valueOf(item.getCount()));
			}
		}
		activity.refreshViews();
		activity.adapter.notifyDataSetChanged();
	}
}
