package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Callback for list item clicks, carrying a type code and a payload specific to that type.
 */
public interface ItemClickListener {
	public void onItemClick(int type, Object info);
}
