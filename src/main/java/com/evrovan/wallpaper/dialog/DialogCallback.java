/*
 * Receives CustomDialog button clicks, each with the clicked view.
 */
package com.evrovan.wallpaper.dialog;

import android.view.View;

public interface DialogCallback {
	
	public void onRightClick(View v);
	
	public void onLeftClick(View v);

}
