package com.evrovan.wallpaper.mainUiMechanism.callback;

import com.evrovan.wallpaper.mainUiMechanism.ResultState;

public interface StatusCallback {

	public void onStart(String log, ResultState resultState);

	public void onProgress(String log, ResultState resultState);

	public void onPause(String log, ResultState resultState);

	public void onResume(String log, ResultState resultState);

	public void onStop(String log, ResultState resultState);
}
