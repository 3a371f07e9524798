/*
 * Creates the one Pingback when this holder class is first initialized.
 */
package com.evrovan.wallpaper.util;

class PingbackHolder {
	static final Pingback instance = new Pingback();
}
