/*
 * Confirm button of the delete dialog. It shows the activity's progress dialog, then queues a
 * DeleteTask on the application store that works on the static selection and reports to the
 * activity's loaderCallback.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.DialogInterface;

import com.evrovan.wallpaper.WallpaperApplication;

class ConfirmDeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final ImageManageActivity activity;

    ConfirmDeleteClickListener(ImageManageActivity imageManageActivity) {
        activity = imageManageActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The progress dialog is shown before the task is queued, so it is already visible when
        // the task starts.
        activity.deleteDialog.show();
        DeleteTask task = new DeleteTask(activity, activity.loaderCallback);
        task.setSource(ImageManageActivity.selectionManager, null);
        WallpaperApplication.getStore().execute(task);
    }
}
