/*
 * Handles its broadcast by resetting the stored fly-wallpaper notification count to 0, so
 * MessageReceiver numbers the next type 4 title from 1. It also sends a ping with code 101.
 */
package com.evrovan.wallpaper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

public class DeleteReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WallpaperPrefs.getInstance().setFlyWpNotiCount(0);
        Pingback.getInstance().send(101);
    }
}
