/*
 * Callback that receives a loaded NameHolder together with the ResultState of that load.
 */
package com.evrovan.wallpaper.mainUiMechanism.callback;

import com.evrovan.wallpaper.mainUiMechanism.ResultState;
import com.evrovan.wallpaper.model.NameHolder;

public interface ItemCallback {

	public void onItemLoaded(NameHolder nameHolder, ResultState resultState);
	
}
