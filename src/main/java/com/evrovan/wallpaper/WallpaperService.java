/*
 * Background service that runs shake monitoring according to screen state. onCreate stores the
 * static instance and registers SensorMonitor's screen receiver. If shake is enabled and the
 * screen is on, it also starts the top-activity watch with DeskHandler. onStart acts on boolean
 * extras, and only the first true one in this order is handled: boot, screen_on, screen_off,
 * home_key, launch_activity. onDestroy unregisters the receiver and stops both the watch and
 * sensor monitoring.
 */
package com.evrovan.wallpaper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.evrovan.wallpaper.DeskManager.SensorMonitor;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.loader.WelcomeUpdater;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

public class WallpaperService extends Service {

	private static WallpaperService instance = null;
	
	public static WallpaperService getInstance() {
		return instance;
	}

	Handler handler = new DeskHandler(this);
	
	public Handler getHandler() {
		return this.handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		
		// The receiver is registered before the screen check so later screen changes are also
		// observed.
		SensorMonitor.getInstance().registerScreenReceiver();
		
		if (WallpaperPrefs.getInstance().isShake()){
			
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			if (pm.isScreenOn()) 
				SensorMonitor.getInstance().startTopActivityWatch(handler);
		}
		
		Logger.verbose("TAG", "service_oncreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		SensorMonitor monitor = SensorMonitor.getInstance();
		
		monitor.unregisterScreenReceiver();
		monitor.stopTopActivityWatch();
		monitor.stopMonitorSensorEvent();
		
		Logger.verbose("TAG", "sogou_service_destroy");
	}

	@Override
	public void onStart(Intent intent, int flags) {
		super.onStart(intent, flags);

		// Starts without an intent or extras do nothing.
		if (intent == null) {
			return;
		}

		Bundle bundle = intent.getExtras();

		if (bundle == null) {
			return;
		}
		
		if (bundle.getBoolean("boot")) {
			return;
		}
		
		// Screen on restarts the watch only while the shake preference is enabled. Screen off
		// stops it unconditionally.
		if (bundle.getBoolean("screen_on")) {

			if (WallpaperPrefs.getInstance().isShake()) {
				SensorMonitor.getInstance().startTopActivityWatch(handler);
			}
		} else if (bundle.getBoolean("screen_off")) {
			
			SensorMonitor.getInstance().stopTopActivityWatch();
			SensorMonitor.getInstance().stopMonitorSensorEvent();
			
		} else if (bundle.getBoolean("home_key")) {
			
		} else if (bundle.getBoolean("launch_activity")) {
			
			WallpaperRepository.getInstance().loadUserToken();
			
			// The pingback is sent only when takeFirstLaunch() returns true.
			if( WallpaperPrefs.getInstance().takeFirstLaunch()){
				
				Pingback.getInstance().send(14, "");
				
			} 
			
			reportScreenHeight();
		}

	}
	
	/**
	 * Passes the display's heightPixels to a WelcomeUpdater as its mode and hands the updater to
	 * ExecutorManager to run.
	 */
	public void reportScreenHeight() {
		WelcomeUpdater de = new WelcomeUpdater();
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int mode = metrics.heightPixels;
		de.setMode(mode);		
		ExecutorManager.getInstance().execute(de);		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
