/*
 * Receives the outcome of a select-list load: the loaded list, or a failure.
 */
package com.evrovan.wallpaper.wp_source;

import com.evrovan.wallpaper.loader.SelectList;

interface ItemsCallback {
	
	public void onItemsLoaded(SelectList selectlist);

	public void onItemsFailed();
	
}
