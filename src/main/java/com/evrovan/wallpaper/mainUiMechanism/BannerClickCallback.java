/*
 * Receives the banner index that BannerItemClickListener reads from a clicked page's tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface BannerClickCallback {
	void onBannerClick(int position);
}
