/*
 * Holds one shared on/off flag; getInstance returns the single FlagStoreHolder instance.
 */
package com.evrovan.wallpaper.util;

public class FlagStore {
	private boolean enabled = false;
	
	FlagStore() {
	}
	
	public static FlagStore getInstance() {
		return FlagStoreHolder.instance;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
