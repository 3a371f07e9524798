/*
 * Drives the camera torch from the ambient light sensor while the light-mode preference is AUTO.
 * start stores the camera manager and registers this listener with the default light sensor if the
 * device has one; stop unregisters it and clears both references. Each reading turns the torch on
 * at 45 lux or less and off at 450 lux or more.
 */
package com.evrovan.wallpaper.qrcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.evrovan.wallpaper.qrcode.camera.CameraManager;
import com.evrovan.wallpaper.qrcode.camera.LightMode;

final class AutoLightSensor implements SensorEventListener {

	private final Context context;
	private CameraManager cameraManager;
	private Sensor lightSensor;

	AutoLightSensor(Context context) {
		this.context = context;
	}

	void stop() {
		// Acts only when a sensor was registered; after a start without AUTO mode or without a
		// sensor, the stored camera manager is kept.
		if (lightSensor != null) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(this);
			cameraManager = null;
			lightSensor = null;
		}
	}

	void start(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (LightMode.readPref(sharedPrefs) == LightMode.AUTO) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (lightSensor != null) {
				sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		float ambientLightLux = sensorEvent.values[0];
		if (cameraManager != null) {
			// Readings between the two thresholds, such as 200 lux, leave the torch as it was.
			if (ambientLightLux <= 45.0f) {
				cameraManager.setTorch(true);
			} else if (ambientLightLux >= 450.0f) {
				cameraManager.setTorch(false);
			}
		}
	}

}
