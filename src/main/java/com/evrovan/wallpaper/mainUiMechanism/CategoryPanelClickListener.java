/*
 * Click listener that hands the click to the fragment's toolbar category action.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class CategoryPanelClickListener implements View.OnClickListener{
	final ErjiFragment fragment;
	
	CategoryPanelClickListener(ErjiFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// toolbarActions is set in onAttach, so this needs the fragment to be attached.
		fragment.toolbarActions.onCategoryClick();
	}
}
