/*
 * Payload of a thumbnail click: the image index and its group position.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class ImageClickInfo {
	public int index;
	public int groupPosition;
}
