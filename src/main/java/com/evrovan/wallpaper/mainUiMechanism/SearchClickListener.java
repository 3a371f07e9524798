/*
 * Click listener with an empty onClick; onActivityCreated replaces it on the search icon.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final ErjiFragment fragment;
	
	SearchClickListener(ErjiFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
