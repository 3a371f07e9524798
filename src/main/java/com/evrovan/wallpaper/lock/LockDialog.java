package com.evrovan.wallpaper.lock;

import android.app.Activity;
import android.app.Dialog;

/**
 * Transparent dialog that BlankActivity keeps open while locked; back does not cancel it.
 */
public class LockDialog extends Dialog {

	public LockDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		setCancelable(false);
	}
}
