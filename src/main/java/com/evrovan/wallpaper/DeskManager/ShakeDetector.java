/*
 * Turns accelerometer readings into shake events for SensorMonitor. Each reading's magnitude is
 * compared with the previous one and the change is added to a decaying sum. When that sum passes a
 * sensitivity-based threshold twice within two seconds, and the last accepted shake was over 1.5
 * seconds earlier, a ping is sent and a ShakeEffectThread runs the wallpaper change.
 */
package com.evrovan.wallpaper.DeskManager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.FloatMath;

import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.Logger;

class ShakeDetector implements SensorEventListener{

    final SensorMonitor monitor;

	/**
	 * shakeAccel is the change in magnitude smoothed by keeping 90% of its previous value on each
	 * event.
	 */
	private float shakeAccel,currentMagnitude, previousMagnitude;
    private int shakeCount = 0;
	
	private long lastShakeTime = 0;
    private long lastEventTime = 0;
    private final long minIntervalMs = 1500;
    private final long timeWindowMs = 2000;
    ShakeDetector(SensorMonitor monitor) {
        this.monitor=monitor;

    	shakeAccel=0.00f;
		// Starting both magnitudes at standard gravity keeps the first reading of a resting phone
		// from looking like a jump of about 9.8.
		currentMagnitude = SensorManager.GRAVITY_EARTH;
		previousMagnitude = SensorManager.GRAVITY_EARTH;
    	
        shakeCount = 0;
        lastShakeTime = 0;
        lastEventTime = 0;
    }
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		previousMagnitude = currentMagnitude;	
		currentMagnitude = FloatMath.sqrt(x * x + y * y + z * z);	
		// Example: a sum of 2.0 with the magnitude going from 9.8 to 14.8 gives 2.0*0.9+5.0 = 6.8;
		// steady readings decay the sum toward zero.
		shakeAccel = shakeAccel * 0.9f + (currentMagnitude - previousMagnitude);
	
		Logger.debug("TAG","threshold:"+(24.0-monitor.mSensitivity)+" mAccel:"+shakeAccel);
		
		// per-model thresholds, lowered as the sensitivity rises
		float _threshold=17-monitor.mSensitivity;
		// With the default sensitivity 4.0 the general threshold is 17-4 = 13, and for this model
		// 10-2.4/4.5*4, about 7.87.
		if(Build.MODEL.equals("MI-ONE C1")){
			_threshold=10-2.4f/4.5f*monitor.mSensitivity;
		}else if(Build.MODEL.equals("GT-I9100")||Build.MODEL.equals("MI 2S")){
			_threshold=6-1.2f/4.5f*monitor.mSensitivity;
		}else if(Build.MODEL.equals("GT-I9300")||Build.MODEL.equals("M040")){
			_threshold=3-0.6f/4.5f*monitor.mSensitivity;
		}
		if (shakeAccel > _threshold) {
			// A crossing more than two seconds after the previous one restarts the count at 1;
			// otherwise it adds to the count.
			if (System.currentTimeMillis() - lastEventTime > timeWindowMs) {
                shakeCount = 1;
            } else {
                ++shakeCount;
            }
            lastEventTime = System.currentTimeMillis();
            // Two crossings within the window are needed, and the 1.5 second gap keeps a continued
            // shake from firing again right away.
            if (shakeCount >= 2) {
                if (System.currentTimeMillis() - lastShakeTime > minIntervalMs) {
                	lastShakeTime = System.currentTimeMillis();
                    shakeCount = 0;
                    
                    Pingback.getInstance().send(1, "");
                    
                    // The effect runs on its own thread so the sensor callback returns without
                    // waiting for the wallpaper change.
                    new ShakeEffectThread(this).start();
                }
                
            } 
		}
	}

}
