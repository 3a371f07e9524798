/*
 * Confirming the delete dialog shows the activity's progress dialog, then queues a DeleteTask over
 * the shared static selection on the application's store executor. The task reports back through
 * the activity's deleteHandler.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.DialogInterface;

import com.evrovan.wallpaper.WallpaperApplication;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final ImageManageListActivity activity;

	DeleteConfirmListener(ImageManageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteProgressDialog.show();
		DeleteTask task = new DeleteTask(activity, activity.deleteHandler);
		task.setSource(null, ImageManageListActivity.selection);
		WallpaperApplication.getStore().execute(task);
	}
}
