/*
 * Broadcast receiver that tracks connectivity for the main activity. On each connectivity change
 * it records whether any network is usable in mainActivity.networkAvailable. When Wi-Fi is
 * disconnected but another network is up, it shows a toast, but only if this app's task is on top
 * and AppUtil.shouldRefresh allows it. It also updates the channel parameter whenever the detected
 * network type differs from DefaultVersion.networkType.
 */
package com.evrovan.wallpaper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.DefaultVersion;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity1_4 mainActivity;

    NetworkChangeReceiver(MainActivity1_4 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, and the whole body runs only for
        // connectivity changes.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager manager = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // The flag becomes true only when there is an active network that reports itself
            // available; no active network, or an unavailable one, sets it false.
            if (info != null && info.isAvailable()) {
                if(!mainActivity.networkAvailable){
                    mainActivity.networkAvailable=true;
                }
            }
            else{
                mainActivity.networkAvailable=false;
            }
            // Wi-Fi state is read separately from the active network, so "Wi-Fi off but mobile
            // data up" shows as DISCONNECTED together with networkAvailable true.
            NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.DISCONNECTED == state && mainActivity.networkAvailable) {
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // getRunningTasks(1) returns the top task; comparing its top activity's
                    // package with the app's package means the toast appears only while the app is
                    // in front.
                    ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
                    if (taskInfo.topActivity.getPackageName().equals("com.evrovan.wallpaper")
                            && AppUtil.shouldRefresh()) {
                        String toastTxt = mainActivity.getString(R.string.no_wifi_toast);
                        AppUtil.showToast(mainActivity, toastTxt);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            String networkType = AppUtil.getNetworkType(context);
            // The channel parameter is rewritten only when the current type differs from the
            // stored one; for example, a change from one type to another triggers setChannelParam,
            // while the same type leaves it alone.
            if (!DefaultVersion.networkType.equals(networkType)) {
                AppUtil.setChannelParam(networkType);
            }
        }
    }
}
