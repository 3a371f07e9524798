/*
 * Handles delete-task messages on the looper of the thread that created it, matching message.what
 * against enum hashCode values. On success it closes the progress dialog, reloads the images,
 * clears the shared selection, leaves edit mode and redraws the list. Progress messages rewrite
 * the dialog text.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.R;

import java.util.Locale;

class DeleteResultHandler extends Handler {

	final ImageManageListActivity activity;

	DeleteResultHandler(ImageManageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == WallpaperRequestType.GET_WP_MANAGE.hashCode()) {
		} else if (message.what == DeleteMessage.DELETE_SUCCESS.hashCode()) {
			activity.deleteProgressDialog.dismiss();
			activity.loadImages();
			ImageManageListActivity.selection.clearAll();
			activity.animateBottomLayout();
			ImageManageListActivity.editMode = 0;
			activity.refreshViews();
			activity.adapter.notifyDataSetChanged();
		} else if (message.what == DeleteMessage.DELETE_PROGRESS.hashCode()) {
			// message.obj must be a String percentage; for example "40" becomes "40%" inside the
			// formatted string resource.
			activity.deleteProgressDialog
			.setMessage(String
					.format(Locale.CHINA,
							activity.getString(R.string.img_manage_deleting),
							(String) message.obj + "%"));
		}
	}
}
