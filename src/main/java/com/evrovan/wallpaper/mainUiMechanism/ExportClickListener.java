/*
 * Dialog button listener that starts an APK download: each click builds a new ApkDownloadTask for
 * the stored context, gives it the UpdateManager handler and hands it to the shared executor.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.wallpaper.loader.ApkDownloadTask;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.loader.UpdateManager;

class ExportClickListener implements android.content.DialogInterface.OnClickListener {
	private final Context context;

	ExportClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApkDownloadTask task = new ApkDownloadTask(context);
		task.setHandler(UpdateManager.getInstance().getHandler());
		ExecutorManager.getInstance().execute(task);
	}
}
