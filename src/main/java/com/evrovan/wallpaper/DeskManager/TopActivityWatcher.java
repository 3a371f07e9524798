/*
 * Background loop that, every two seconds while SensorMonitor.watching is true, tells the given
 * Handler whether the home screen is in front. The home package is resolved once when the thread
 * starts, and each pass compares it with the top task and checks the keyguard.
 */
package com.evrovan.wallpaper.DeskManager;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.util.Logger;

class TopActivityWatcher extends Thread {

    final SensorMonitor monitor;
    Handler handler;
	
	
    public TopActivityWatcher(SensorMonitor monitor, Handler handler) {
		this.monitor=monitor;
		this.handler=handler;
    }

    public void run() {
    	super.run();
        String homePackage =monitor.getHomePackage();
        // With no home package the thread ends at once and watching stays false.
        if (homePackage != null) {
            monitor.watching = true;
            ActivityManager activityManager = (ActivityManager) monitor.context.getSystemService(Context.ACTIVITY_SERVICE);
    		while (monitor.watching) {
    			try {
    				Thread.sleep(2000);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			
    			// Checking again after the sleep means a stop requested during the sleep sends no
    			// further message.
    			if(!monitor.watching){
    				return;
    			}
    			
                // getRunningTasks(1) returns the single top task, whose package is compared with
                // the home package found at thread start.
                String topActivity = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                Logger.debug("TAG","topActivity_"+topActivity);
    			KeyguardManager mKeyguardManager=(KeyguardManager) monitor.context.getSystemService(Context.KEYGUARD_SERVICE);
    			// inKeyguardRestrictedInputMode is true while the lock screen shows, so a home
    			// screen behind the lock reports 1.
    			boolean locked=mKeyguardManager.inKeyguardRestrictedInputMode();
    			Logger.debug("TAG","DeskManager_locked:"+locked);
    			
    			// 0: home screen in front and unlocked, 1: anything else
    			if(topActivity.equals(homePackage)&&!locked){
    				handler.sendMessage(handler.obtainMessage(0));
    			}else{
    				handler.sendMessage(handler.obtainMessage(1));
    			}
    			
    		}
        }
    }
}
