package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Clicks on the toolbar icons of the main and category pages.
 */
public interface LoadStateListener {
	public void onToolsClick();
	public void onSearchClick();
	public void onCategoryClick();
}
