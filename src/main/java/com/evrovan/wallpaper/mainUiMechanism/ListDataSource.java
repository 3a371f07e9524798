package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.view.View;

/**
 * Splits a list adapter's work into item lookup and view types, view creation, one-time binding
 * and content updates for each position.
 */
public interface ListDataSource {

	View 	createView(Activity activity, Object item);
	Object 	getItem(int position);
	int     getItemViewType(Object item);
	void 	bindView(View view, Object info);
	void 	updateView(View view, Object item);
	int 	getCount();
	int 	getViewTypeCount();
}
