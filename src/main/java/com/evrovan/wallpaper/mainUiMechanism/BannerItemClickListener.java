/*
 * Forwards a banner page click to the adapter's callback, passing the index stored in the clicked
 * view's tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
	final HeaderPagerAdapter adapter;
	
	BannerItemClickListener(HeaderPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
      // The tag is the wrapped index set in HeaderPagerAdapter.instantiateItem.
      int position = (Integer)v.getTag();
      adapter.bannerClickCallback.onBannerClick(position);
	}
}
