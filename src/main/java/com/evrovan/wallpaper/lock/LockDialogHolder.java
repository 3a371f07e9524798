/*
 * Keeps at most one LockDialog per holder, so repeated showDialog calls do not stack dialogs;
 * after dismissDialog, the next show creates a new one.
 */
package com.evrovan.wallpaper.lock;

import android.app.Activity;

public class LockDialogHolder {
	private LockDialog dialog;

	/**
	 * 关闭dialog并释放引用
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 尚未显示时创建并显示dialog
	 */
	public void showDialog(Activity activity) {
		if (dialog == null) {
			dialog = new LockDialog(activity);
			dialog.show();
		}
	}
}
