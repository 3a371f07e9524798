/*
 * Callback with one method per load stage: tabs, banner, group, next page and group reload. Each
 * reports the stage's key string and its ResultState.
 */
package com.evrovan.wallpaper.mainUiMechanism.callback;

import com.evrovan.wallpaper.mainUiMechanism.ResultState;

public interface StatusCallback {

	public void onTabsLoaded(String key, ResultState resultState);

	public void onBannerLoaded(String key, ResultState resultState);

	public void onGroupLoaded(String key, ResultState resultState);

	public void onNextPageLoaded(String key, ResultState resultState);

	public void onGroupReloaded(String key, ResultState resultState);
}
