package com.evrovan.wallpaper.mainUiMechanism.callback;

/**
 * The one listener of ImageRequestManager: category menu pages (codes 0 and 4) and version info
 * (code 1).
 */
public interface SingleCallback {

	public void onLoaded(Object data, int resultType);

	public void onVersionInfo(Object data, int resultType);

}
