/*
 * Callback pair for a download that either finished with a file path or failed with a message.
 */
package com.evrovan.wallpaper.imagemanager;

public interface DownloadListener {

	public void onFinished(int type, int id, String path);

	public void onFailed(int type, int id, String message);
}
