/*
 * Forwards screen on and off broadcasts to WallpaperService by starting it with a true boolean
 * extra, "screen_on" or "screen_off"; any other action is ignored.
 */
package com.evrovan.wallpaper.DeskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.WallpaperService;
import com.evrovan.wallpaper.util.Logger;

public class ScreenActionReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
			
			Intent it= new Intent(context,WallpaperService.class);
			it.putExtra("screen_on", true);
			// startService creates the service if needed and delivers this intent as a new start
			// command, so each screen change reaches it.
			context.startService(it);
			Logger.debug("TAG","screen_on");
		}
		
		else if(action.equals(Intent.ACTION_SCREEN_OFF)) {
			Intent it= new Intent(context,WallpaperService.class);
			it.putExtra("screen_off", true);
			context.startService(it);
			Logger.debug("TAG","screen_off");
		}
		
	}
	
}
