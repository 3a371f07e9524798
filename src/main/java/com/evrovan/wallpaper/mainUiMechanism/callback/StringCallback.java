/*
 * Callback that reports a string failure message, a string success message, or a parsed
 * BannerInfo, each paired with its ResultState.
 */
package com.evrovan.wallpaper.mainUiMechanism.callback;

import com.evrovan.wallpaper.loader.BannerInfo;
import com.evrovan.wallpaper.mainUiMechanism.ResultState;

public interface StringCallback {
	
	public void onFailure(String failureMsg, ResultState resultState);
	
	public void onSuccess(String responseMsg, ResultState resultState);
	
	public void onResponse(BannerInfo bannerInfo, ResultState resultState);

}
