/*
 * Holds the single BitmapCache, which the JVM creates on first access to this class.
 */
package com.evrovan.wallpaper.util;

class CacheHolder{ 
	
	static final BitmapCache instance = new BitmapCache();
}
