/*
 * Creates the one FlagStore when this holder class is first initialized.
 */
package com.evrovan.wallpaper.util;

class FlagStoreHolder {
	static final FlagStore instance = new FlagStore();
}
