/*
 * Re-reports the stored push client id to the server each time this receiver gets a broadcast, and
 * skips the report while the stored client id is empty. The request URL is built the same way as
 * in MessageReceiver.reportClientId, from the id plus the shared request parameters. It runs on
 * the shared executor with a ReportHandler attached.
 */
package com.evrovan.wallpaper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.loader.ClientIdReporter;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

public class NetChangeReceiver extends BroadcastReceiver {

    private void reportCurrentClientId(){
        ClientIdReporter clientIdReporter = new ClientIdReporter();
        String clientId = "http://download.wallpaper.example/client.php?clientid="+ WallpaperPrefs.getInstance().getClientId()+"&"+AppUtil.getRequestParams();
        clientIdReporter.setReportUrl(clientId);
        clientIdReporter.setHandler(new ReportHandler());
        ExecutorManager.getInstance().execute(clientIdReporter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
       if (!WallpaperPrefs.getInstance().getClientId().equals("")){
           reportCurrentClientId();
       }
    }
}
