package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Receives the clicks on the rows of the left tools panel (WpToolsView), in the panel's row order.
 */
public interface WpToolsViewListener {
	void openCaptureActivity();

	void openImageManager();

	void openLockSetting();

	void openShakeSetting();

	void onLockStateChanged();

	void openWallpaperSource();

	void openFeedback();

	void openSettings();
}
