/*
 * Listens for download-complete broadcasts and, when the finished download's id matches the one
 * stored under "download_id" in the default shared preferences, opens the package installer on the
 * downloaded file. The file's URI comes from the download manager on API 11 and up, and otherwise
 * from a cursor query of the download's local URI column. Install errors are logged rather than
 * thrown. Package-added broadcasts are accepted but do nothing.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.evrovan.wallpaper.util.LogUtil;

public class GameDowloadReceiver extends BroadcastReceiver {
    
    private static final String logTag = GameDowloadReceiver.class.getSimpleName();
    private SharedPreferences preferences;
    
    public GameDowloadReceiver(){
    }
    
    /**
     * Returns null when the manager is null or when the query or column read throws; the cursor is
     * closed in the finally block in every case.
     */
    private Uri queryLocalUri(DownloadManager downloadManager, long downloadid) {
        Uri uri = null;
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadid));
                cursor.moveToFirst();
                String uri64Str = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)); 
                uri = Uri.parse(uri64Str);
            }catch (Exception ex) {
                LogUtil.error(logTag, "Get apk uri by download id error:" + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing extra and a missing preference both default to -1, so they compare equal
            // and the install path still runs.
            long download_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            long defaultValue = -1;
            long preferencesId =  preferences.getLong("download_id", defaultValue);
            if (download_id == preferencesId) {
                try {
                    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);  
                    Intent updateintent = new Intent(Intent.ACTION_VIEW);
                    
                    Uri uri = null;
                    // API 11 and up asks the manager for the file's URI directly; older versions
                    // use the cursor query instead.
                    if (Build.VERSION.SDK_INT >= 11) {
                        uri = downloadManager.getUriForDownloadedFile(preferencesId);
                    }else {
                        uri = queryLocalUri(downloadManager, preferencesId);
                    }
                    updateintent.setDataAndType(uri, "application/vnd.android.package-archive");  
                    
                    // A receiver's context is not an activity, so the new-task flag is required to
                    // start the installer from here.
                    updateintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                    context.startActivity(updateintent);
                }catch(Exception e){
                    LogUtil.error("GameDowloadReceiver", "Install error:" + e.getMessage());
                }
            }
        }else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
        }
    }
    
}
