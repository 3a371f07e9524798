/*
 * Receives user-facing text, such as ImageSaver's download results.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface MessageListener {
	void showMessage(String message);
}
