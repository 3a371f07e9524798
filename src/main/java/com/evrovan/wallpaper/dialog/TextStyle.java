/*
 * Chooses the text appearance CustomDialog applies to its right button.
 */
package com.evrovan.wallpaper.dialog;

public enum TextStyle{
	BOLD, NORMAL, ITALIC
	
}
