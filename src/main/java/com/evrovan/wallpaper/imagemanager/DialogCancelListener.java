/*
 * Click handler for the dialog's cancel button; it does nothing, so closing is left to the dialog
 * itself.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final ImageManageListActivity activity;

	DialogCancelListener(ImageManageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancelling only closes the dialog
	}

}
