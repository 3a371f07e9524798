package com.evrovan.udp.push;

import android.content.Context;

/**
 * Stand-in for the push SDK's service manager (com.evrovan.udp.push.PushManager): leaving the app
 * stops the push connection of PushReporter.
 */
public class PushManager {

	public static void onAppExit(Context context) {
		PushReporter.stop(context);
	}
}
