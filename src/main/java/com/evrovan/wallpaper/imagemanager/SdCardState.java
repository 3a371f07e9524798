/*
 * Results of SdCardMonitor.getState; imported lists pass through only on SD_CARD_USABLE.
 */
package com.evrovan.wallpaper.imagemanager;

public enum SdCardState {

	SD_CARD_SHARED,
	SD_CARD_UNMOUNTED,
	SD_CARD_REMOVED,
	SD_CARD_NO_SPACE,
	SD_CARD_USABLE;
	
}
