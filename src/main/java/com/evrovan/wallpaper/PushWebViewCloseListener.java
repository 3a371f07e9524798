/*
 * Closes the push WebView screen, sending a pingback and choosing where to go by how the screen
 * was entered.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.util.Pingback;

class PushWebViewCloseListener implements View.OnClickListener {

	final PushWebViewActivity activity;
	
	PushWebViewCloseListener(PushWebViewActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// Pingback 110 carries the push URL and is sent before any navigation.
		Pingback.getInstance().send(110,activity.pushMessage.getUrl());
		switch (activity.enterType) {
		// Entry type 0 returns to the main screen.
		case 0:
			Intent intent = new Intent(activity, MainActivity1_4.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 1:
			// Only for entry type 1, launchMode 0 and a push launch does it open the main screen,
			// deregister the activity and clear the static flag; otherwise it just finishes.
			if (((WallpaperApplication) activity.getApplicationContext()).launchMode == 0 && PushWebViewActivity.isFromPushLaunch) {
				activity.startActivity(new Intent(activity, MainActivity1_4.class));
				((WallpaperApplication) activity.getApplicationContext())
						.removeActivity(activity);
				activity.finish();
				PushWebViewActivity.isFromPushLaunch = false;
			}
			
			
			activity.finish();
			break;
		// Entry type 2 and unknown types simply finish.
		case 2:
			activity.finish();
			break;
		default:
			activity.finish();
			break;
		}

	}

}
