/*
 * Click listener that keeps its fragment; its onClick has an empty body.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
	
	final ErjiFragment fragment;
	
	CategoryClickListener(ErjiFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
	}
}
