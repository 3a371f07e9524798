/*
 * Turns a thumbnail tap into onItemClick(5, ImageClickInfo) on the adapter's listener. It first
 * passes a one-second debounce, a check that the adapter's helper is not blocked, and a check that
 * the image holds a real index.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ThumbnailItemClickListener implements View.OnClickListener {
	final MultipleAdapterItem adapter;
	
	ThumbnailItemClickListener(MultipleAdapterItem adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		long currentTime = System.currentTimeMillis();
        // The timestamp lives on the adapter, so a tap on one thumbnail also blocks the adapter's
        // other thumbnails for a second.
        if (currentTime - adapter.lastClickTime < 1000 && currentTime - adapter.lastClickTime >= 0) {
        	adapter.lastClickTime = currentTime;
        	return;
        }
        adapter.lastClickTime = currentTime;
		
		if(adapter.helper != null && adapter.helper.isBlocked())
			return;
		
        ThumbnailImageView image = (ThumbnailImageView) view;
	    int index = image.getIndex();
	    // -1 is the index ThumbnailListAdapter gives a slot with no image.
	    if (index == -1) {
	    	return;
	    }
	    
	    ImageClickInfo imageClickInfo = new ImageClickInfo();
	    imageClickInfo.index = index;
	    imageClickInfo.groupPosition = adapter.groupPosition;
	    
	    adapter.listener.onItemClick(5, imageClickInfo);
	}
	    
}
