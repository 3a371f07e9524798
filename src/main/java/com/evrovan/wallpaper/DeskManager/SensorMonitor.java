/*
 * Process-wide singleton that owns three device triggers for the wallpaper: a screen on/off
 * receiver, an accelerometer listener that detects shakes, and a background thread that polls the
 * foreground task. Each start method checks its own flag so repeated calls register once, and the
 * matching stop method clears that flag. ShakeDetector reads mSensitivity and context, and
 * TopActivityWatcher reads and writes watching, so those fields are package-visible. The
 * accelerometer is looked up once in the constructor; without one, the sensor start and stop
 * methods do nothing.
 */
package com.evrovan.wallpaper.DeskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.evrovan.wallpaper.util.Logger;

import java.util.List;

public class SensorMonitor {
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile SensorMonitor mInstance = null;

	private ScreenActionReceiver mScreenActionReceiver = null;
	/**
	 * Cleared by the constructor when no accelerometer is listed, and checked by both sensor start
	 * and stop.
	 */
	private boolean mSensorExists = true;
	private boolean mReceiverRegistered = false;
	private boolean mSensorRegistered = false;
	private boolean mChecking = false;
	private boolean mEffectStatus = false;

	private SensorManager mSensorManager;
	/**
	 * Read by ShakeDetector on every event, where a larger value lowers the shake threshold;
	 * reloaded from preferences each time sensor monitoring starts.
	 */
	float mSensitivity = 4.0f;

	/**
	 * volatile because TopActivityWatcher sets it and loops on it in its own thread while
	 * stopTopActivityWatch clears it from another.
	 */
	volatile boolean watching = false;

	SensorEventListener mSensorListener = new ShakeDetector(this);
	private BroadcastReceiver mScreenStateReceiver = new ScreenStateReceiver(this);
	/**
	 * Field initializers run before the constructor body, so context is already set when the
	 * constructor asks it for the sensor service.
	 */
	Context context = WallpaperApplication.getAppContext();
	public static SensorMonitor getInstance() {
		if (mInstance == null) {
			synchronized (SensorMonitor.class) {
				if (mInstance == null) {
					mInstance = new SensorMonitor();
				}
			}
		}

		return mInstance;
	}

	private SensorMonitor() {
		mScreenActionReceiver = new ScreenActionReceiver();

		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorlist = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensorlist == null || sensorlist.size() == 0) {
			mSensorExists = false;
		}
	}

	/**
	 * Resolves the activity that handles the MAIN/HOME intent and returns its package; null when
	 * there is no activity info or the match is the system "android" package, which is what the
	 * launcher chooser belongs to.
	 */
	final String getHomePackage() {
		String ret = null;
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		if ((resolveInfo.activityInfo != null) && (!resolveInfo.activityInfo.packageName.equals("android"))) {
			ret= resolveInfo.activityInfo.packageName;
			// One launcher package is reported under another package name, so it compares equal to
			// the foreground task in TopActivityWatcher.
			if(ret.equals("com.qihoo360.launcher.screenlock")){
				ret= "com.qihoo360.launcher";
			}
		}

		return ret;
	}

	public void setSensitivity(float sensitivity) {
		this.mSensitivity = sensitivity;
	}

	/**
	 * A new watcher is started only while watching is false.
	 */
	public void startTopActivityWatch(Handler handler) {
		if (!watching) {
			TopActivityWatcher checkTopActivityThread = new TopActivityWatcher(this, handler);
			checkTopActivityThread.start();
		}
	}

	public void registerScreenReceiver() {
		// Setting the flag first makes every call after the first one a no-op until
		// unregisterScreenReceiver runs.
		if (!mReceiverRegistered) {
			mReceiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			context.registerReceiver(mScreenActionReceiver, filter);
		}
	}

	public void unregisterScreenReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this must follow registerScreenReceiver.
		context.unregisterReceiver(mScreenActionReceiver);
		mReceiverRegistered = false;
	}

	public void startMonitorSensorEvent() {
		if (mSensorExists && !mSensorRegistered) {
			mSensorRegistered = true;
			// Reloading the sensitivity here means a changed shake setting takes effect the next
			// time monitoring starts.
			this.setSensitivity(WallpaperPrefs.getInstance().getShakeAccuracy());

			// SENSOR_DELAY_NORMAL is the slowest of the standard rates, which is enough for the
			// two-second shake window in ShakeDetector.
			mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	        		SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stopMonitorSensorEvent() {
		Logger.debug("TAG", "stopMonitorSensorEvent_mSensorExists:" + mSensorExists + " mSensorRegistered:" + mSensorRegistered);
		if (mSensorExists && mSensorRegistered) {
			mSensorRegistered = false;
			mSensorManager.unregisterListener(mSensorListener);
		}
	}

	public void stopTopActivityWatch() {
		// Clearing watching makes the watcher thread return after its current two-second sleep;
		// the thread is not interrupted.
		if (watching)
			watching = false;

	}
	
}
