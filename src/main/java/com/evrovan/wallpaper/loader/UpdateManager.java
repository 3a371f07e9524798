/*
 * Process-wide singleton that holds the update state: the download URL, the expected file size and
 * version, and the UpdateHandler that ApkDownloadTask posts to. setDownloadUrl and setFileSize
 * must be called before a download starts, because the task reads the URL and showProgress divides
 * by the size. showProgress posts notification id 1 with the percentage done. installApk cancels
 * that notification and opens the package installer on downloads/dl.apk in external storage, the
 * same path the download task writes to.
 */
package com.evrovan.wallpaper.loader;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;

import java.io.File;
import java.math.BigDecimal;

public class UpdateManager {
    private long fileSize;
    private String downloadUrl;
    private String apkVersion;
    private Handler handler;
    /**
     * volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile UpdateManager instance;
    private UpdateManager() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so that thread must have one; every update message is then handled there.
        handler = new UpdateHandler(this);
    }

    public static UpdateManager getInstance() {
        if(instance == null) {
            synchronized (UpdateManager.class) {
                if(instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public void showProgress(int progress) {
        // Traced: 512000 of 2048000 bytes gives 25.0. fileSize must be nonzero, because 0 makes
        // this Infinity or NaN and the BigDecimal constructor throws NumberFormatException.
        float percent = (float) progress / (float)fileSize * 100F;
        BigDecimal bg = new BigDecimal(percent);
        // Rounded half up to two decimals, so 33.33333 shows as 33.33.
        float p = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        Context appContext = WallpaperApplication.getAppContext();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        // The empty intent serves only as the delete intent; FLAG_UPDATE_CURRENT reuses the same
        // pending intent on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;

        // From API 16 the notification also gets a progress bar, whose maximum is fileSize cast to
        // int.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(appContext)
                    .setContentTitle(appContext.getResources().getString(R.string.down_loading))
                    .setContentText(appContext.getResources().getString(R.string.down_loading) + p + "%")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setDeleteIntent(contentIntent)
                    .setAutoCancel(true)
                    .setProgress((int)fileSize, progress, false)
                    .setWhen(System.currentTimeMillis()).build();
        } else {
            // Older releases show the percentage text only, with no bar.
            notification = new Notification(R.drawable.ic_launcher, appContext.getResources().getString(R.string.down_loading), System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(appContext, appContext.getResources().getString(R.string.down_loading),
                    appContext.getResources().getString(R.string.down_loading) + p + "%", contentIntent);
        }
        // Reusing id 1 replaces the previous progress notification, and installApk cancels the
        // same id.
        notificationManager.notify(1, notification);
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Fixed so that the download task and installApk resolve the same file.
     */
    public String getFileName() {
        return "dl.apk";
    }

    public void installApk() {
        Context appContext = WallpaperApplication.getAppContext();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        File sdRoot = Environment.getExternalStorageDirectory();
        File downloadDir = new File(sdRoot, "downloads");
        File apkFile = new File(downloadDir, getFileName());
        // If the file is missing, only the notification is cancelled.
        if(apkFile.exists()) {
            Intent intent = new Intent();
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            appContext.startActivity(intent);
        }
    }

}
