package com.evrovan.wallpaper.util;

/**
 * Device and build facts sent with every request; AppUtil.initDeviceInfo fills them.
 */
public class DefaultVersion {
	public static int screenWidth;
	public static int screenHeight;
	public static String osVersion;
	public static String deviceModel;
	public static String resolution;
	public static String channelInfo;
	public static String imei;
	public static String imsi;
	public static String networkType = "";

	/**
	 * The version of this build, the same one the requests carry as "v".
	 */
	public static String getVersion() {
		return "2.3.0.0024";
	}
}
