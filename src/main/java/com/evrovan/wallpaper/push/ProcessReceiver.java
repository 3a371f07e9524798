/*
 * Handles a broadcast that carries a PushMessage under the "message" extra. It reports the push,
 * flags the application as push-launched, and records the type both in the static pushType and in
 * the application's processType. It then starts the screen for that type through
 * startTargetActivity: types 0 and 2 open MainActivity1_4, 1 the web view, 3 feedback and 4 the
 * image manager. Any other type is reported but opens nothing.
 */
package com.evrovan.wallpaper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.udp.push.PushReporter;
import com.evrovan.wallpaper.FeedbackActivity;
import com.evrovan.wallpaper.LaunchActivity;
import com.evrovan.wallpaper.MainActivity1_4;
import com.evrovan.wallpaper.PushWebViewActivity;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.manage.SourceType;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

public class ProcessReceiver extends BroadcastReceiver {

	private static final String logTag = ProcessReceiver.class
			.getSimpleName();

	/**
	 * Type of the last push handled here, readable from other classes; it stays 0 until a push
	 * arrives.
	 */
	public static int pushType = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			
			PushMessage pushMessage = intent.getParcelableExtra("message");
			
			if(pushMessage != null){
				PushReporter.report(context, "2002", pushMessage.getPushId());
				WallpaperApplication app = (WallpaperApplication) context.getApplicationContext();
				// Set before any activity is started, so it is already true when the launched
				// screen starts.
				app.pushLaunched = true;
				Pingback.getInstance().send(63, pushMessage.getPushId());
				pushType = pushMessage.getType();
				Logger.debug(logTag, "Push message's type is: "+pushType);
				app.processType = pushType;
				switch (pushType) {
				case 0:
					startTargetActivity(context, LaunchActivity.class, MainActivity1_4.class, pushMessage, intent);
					break;
				case 1:
					startTargetActivity(context, LaunchActivity.class, PushWebViewActivity.class, pushMessage, intent);
					break;
				case 2:
					startTargetActivity(context, LaunchActivity.class, MainActivity1_4.class, pushMessage, intent);
					break;
				case 3:
					startTargetActivity(context, LaunchActivity.class, FeedbackActivity.class, pushMessage, intent);
					break;
				case 4:
					Pingback.getInstance().send(100);
					startTargetActivity(context, LaunchActivity.class, ImageManageActivity.class, pushMessage, intent);
					break;
				default:
					break;
				}
			}
		}
	}

	// Copies the push extras into a new task; launchActivity is used while the application's launch mode is 0, destinationActivity otherwise
	private void startTargetActivity(Context context,Class launchActivity,Class destinationActivity,PushMessage pushMessage,Intent intent){
		// These extras are written onto the incoming intent and then copied into the new one by
		// putExtras, so the target receives them along with the message.
		if(pushMessage.getType()==4){
			intent.putExtra("showtype", SourceType.SCAN.ordinal());
			intent.putExtra("flytag", 19);
		}
		if(pushMessage.getType() == 1){
			intent.putExtra("enterType", 1);
		}
		WallpaperApplication app = (WallpaperApplication) context.getApplicationContext();
		if(app.launchMode == 0){
			Intent new_intent = new Intent(context,launchActivity);
			new_intent.putExtras(intent);
			// NEW_TASK is required to start an activity from a receiver's non-activity context;
			// setFlags also replaces any other flags.
			new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(new_intent);
		}else{
			Intent new_intent = new Intent(context,destinationActivity);
			new_intent.putExtras(intent);
			new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(new_intent);
		}
	}

}
