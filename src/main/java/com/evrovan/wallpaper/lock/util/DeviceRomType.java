/*
 * Lists the ROM categories that SystemUtils.getRomType uses to classify a device.
 */
package com.evrovan.wallpaper.lock.util;

public enum DeviceRomType {
	NOT_MZ,
	MZ_OS_1X,
	MZ_OS_2X,
	MZ_OS_3X,
	MZ_OS_4X
}
