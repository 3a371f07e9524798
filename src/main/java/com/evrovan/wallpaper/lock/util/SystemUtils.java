/*
 * Answers device and system queries: weekday names from resources, the default home and camera
 * activities, running tasks, and ROM detection. The ROM checks read system properties by running
 * the getprop command through getSystemProperty, which returns the first output line, or null on
 * failure. isMiui, isMiuiV6 and getRomType build on it. isBasicWallpaperSupported combines the API
 * level with the Meizu OS version.
 */
package com.evrovan.wallpaper.lock.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

public class SystemUtils {
	
	private static final String TAG = SystemUtils.class.getSimpleName();

	/**
	 * Takes a Calendar day-of-week value, from SUNDAY (1) to SATURDAY (7), and returns the
	 * matching string resource. Any other number gives an empty string.
	 */
	public static String getWeekdayName(int day, Context context) {
		String str = "";
		switch(day) {
		case Calendar.SUNDAY:
			str = context.getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			str = context.getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			str = context.getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			str = context.getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			str = context.getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			str = context.getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			str = context.getString(R.string.saturday);
			break;
		}
		return str;
	}
	
	public static String getLauncherPackage(Context context){
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent , 0);
        String launcherPackage = "";
        if (resolveInfo.activityInfo == null) {
        	return launcherPackage;
        }
        String packageName = resolveInfo.activityInfo.packageName;
        
        // When no default launcher is set, the resolver returns the system chooser, whose package
        // is "android", so that case also gives an empty string.
        if (packageName.equals("android")) {
        	return launcherPackage;
		}else {
			launcherPackage = packageName;
		}
        return launcherPackage;
    }
	
	public static String getSystemProperty(String key) {
        String line = null;  
        BufferedReader reader = null;  
        Process process = null;
        try {  
            // Runs getprop as a child process and reads only the first line of its output. The
            // process is destroyed afterwards. Any failure is logged and leaves null as the
            // result.
            process = Runtime.getRuntime().exec("getprop " + key);  
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);  
            line = reader.readLine();  
        } catch (Exception e) {  
            Log.e("LockUtil", "Exe getprop exception" + e.getMessage());
        } finally {  
            if (reader != null) {  
                try {  
                    reader.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
            if (process != null) {
                process.destroy();
            }
        }  
        return line;  
    }
	
	/**
	 * Returns null when the platform refuses the call with a SecurityException, so callers must
	 * handle a null list.
	 */
	public static List getRunningTasks(Context context, int maxNum) {  
        
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List runningTaskInfos = null;
		try {
			 runningTaskInfos = am.getRunningTasks(maxNum);
		} catch (SecurityException e) {
			Logger.info("LockUtil", "Get the running task exception." + e.getMessage());
		}  
        
        return runningTaskInfos;  
    }
	
	public static boolean isMiui() {
		String lineCode = getSystemProperty("ro.miui.ui.version.code");
		String lineName = getSystemProperty("ro.miui.ui.version.name");
		// Each contains check compares a string with itself, so the test amounts to either MIUI
		// version property being non-empty.
		if ((!TextUtils.isEmpty(lineCode) && lineCode.contains(lineCode))
				|| ((!TextUtils.isEmpty(lineName) && lineName.contains(lineName)))) {
			Logger.info(TAG, "lineCode=" + lineCode + ";lineName=" + lineName);

			return true;
		}
		return false;
	}
	
	public static String getCameraActivity(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = context.getPackageManager();
        String cameraActivity = null;
        // Takes the first activity that handles image capture and returns its class name, or null
        // when none is found.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() > 0) {
        	cameraActivity = resolveInfos.get(0).activityInfo.name;
        }
		return cameraActivity;
    }
	
	public static boolean isMiuiV6() {
		String lineCode = getSystemProperty("ro.miui.ui.version.code");
		String lineName = getSystemProperty("ro.miui.ui.version.name");
		if ((!TextUtils.isEmpty(lineCode) && lineCode.contains(lineCode))
				|| ((!TextUtils.isEmpty(lineName) && lineName.contains(lineName)))) {
			Logger.info(TAG, "lineCode=" + lineCode + ";lineName=" + lineName);
			
			// Beyond the MIUI check, the version name must be exactly "V6".
			if (lineName.equals("V6")) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isMeizuOs3Plus() {
		DeviceRomType type = getRomType();
		switch (type) {
		case MZ_OS_3X:
		case MZ_OS_4X:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean isBasicWallpaperSupported() {
		// The basic wallpaper is reported unsupported below API 14 and on Meizu OS 3.x or 4.x.
		if (Build.VERSION.SDK_INT < 14) {
			return false;
		}
		
		if (isMeizuOs3Plus()) {
			return false;
		}
		return true;
	}
	
	public static DeviceRomType getRomType() {
		DeviceRomType type = DeviceRomType.NOT_MZ;
		String brand = getSystemProperty("ro.product.brand");
		// The brand must equal "Meizu" exactly, including case; any other brand stays NOT_MZ.
		if (!TextUtils.isEmpty(brand) && "Meizu".equals(brand)) {
			// Read the incremental build version
			String incremental = getSystemProperty("ro.build.version.incremental");
			if (TextUtils.isEmpty(incremental)) {
				return type;
			}
			
			// The major OS version is the first digit of the third '_'-separated part
			try {
				String[] strs = incremental.split("_");
				// For an incremental string such as "a_b_3.1_c", the third part "3.1" gives
				// subVersion 3 and MZ_OS_3X. Fewer than three parts, or a non-digit first
				// character, throws and is swallowed, which leaves NOT_MZ. A first digit of 0, 1
				// or 5 and above also stays NOT_MZ, since no branch maps it.
				int subVersion = Integer.valueOf(strs[2].substring(0, 1).trim());

				if (subVersion >= 2 && subVersion < 3) {
					type = DeviceRomType.MZ_OS_2X;
				} else if (subVersion >= 3 && subVersion < 4) {
					type = DeviceRomType.MZ_OS_3X;
				} else if (subVersion >= 4 && subVersion < 5) {
					type = DeviceRomType.MZ_OS_4X;
				}
			} catch (Exception e) {
			}
		}
		return type;
	}
}
