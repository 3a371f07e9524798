/*
 * Passes left-button clicks to the owning dialog's callback, then dismisses the dialog.
 */
package com.evrovan.wallpaper.dialog;

import android.view.View;

class LeftButtonListener implements View.OnClickListener {

	final CustomDialog dialog;
	
	LeftButtonListener(CustomDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// With no callback set, the click is ignored and the dialog stays open.
		if(dialog.callback != null){
			dialog.callback.onLeftClick(v);
			if(dialog.dialog != null) dialog.dialog.dismiss();
		}
		
	}



}
