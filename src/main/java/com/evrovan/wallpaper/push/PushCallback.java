/*
 * Declares one no-argument completion hook, onFinished, which carries no result or error.
 */
package com.evrovan.wallpaper.push;

public interface PushCallback {
	public void onFinished();
}
