/*
 * Callback that receives a loaded WallpaperGroup together with the ResultState of that load.
 */
package com.evrovan.wallpaper.mainUiMechanism.callback;

import com.evrovan.wallpaper.mainUiMechanism.ResultState;
import com.evrovan.wallpaper.model.WallpaperGroup;

public interface RecordCallback {

	public void onRecordLoaded(WallpaperGroup wallpaperGroup, ResultState resultState);
	
}
