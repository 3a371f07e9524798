/*
 * Holds the absolute path of the device's primary external storage directory, read once when the
 * class loads.
 */
package com.evrovan.wallpaper.effect;

import android.os.Environment;

public class ExternalStorage {
	public final static String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
