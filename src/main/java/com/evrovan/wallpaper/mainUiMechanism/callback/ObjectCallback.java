/*
 * Callback pair that reports an untyped item's load as an error or as completion, each paired with
 * a ResultState.
 */
package com.evrovan.wallpaper.mainUiMechanism.callback;

import com.evrovan.wallpaper.mainUiMechanism.ResultState;

public interface ObjectCallback {

	public void onError(Object item, ResultState resultState);

	public void onComplete(Object item, ResultState resultState);
	
}
