/*
 * Reacts to two system broadcasts for apps installed from recommendations. On package install it
 * deletes the stored APK for that package and sends a setup pingback. On download completion it
 * installs the APK if the package is in the recommend list and ApkUtils agrees, then starts
 * cleanup on a new thread. Afterwards it broadcasts UPDATA_WEB, which GameRecommendFragment
 * listens for to refresh its page; an install with no matching ApkInfo returns before that
 * broadcast.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evrovan.wallpaper.backop.DownloadSource;
import com.evrovan.wallpaper.util.ApkInfo;
import com.evrovan.wallpaper.util.ApkUtils;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

import java.io.File;

public class AppsRecommendReceiver extends BroadcastReceiver {

    private static final String TAG = AppsRecommendReceiver.class.getSimpleName();

    private void cleanupDownload(Context context, final long id) {
        new Thread(new DownloadCompleteTask(this, context, id)).start();
    }

    private void reportPackageAdded(Context context, String packageName) {
        Pingback.getInstance().send(146, "setup", packageName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        Logger.debug(TAG, "Intent is:" + intent.toString());

        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {

            // The data URI reads like package:com.sample.app, which the prefix check turns into
            // com.sample.app; without the prefix the string is used whole.
            String dataString = intent.getData().toString();

            String prefix = "package:";
            final String packageName;
            if (dataString.startsWith(prefix)) {
                packageName = dataString.substring(prefix.length());
            } else {
                packageName = dataString;
            }

            ApkInfo apkInfo = ApkUtils.findApkInfo(context, packageName, DownloadSource.RECOMMEND);
            if (apkInfo == null) {
                return;
            }

            String filePath = apkInfo.filePath;

            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                    Logger.info(TAG, "Deleted the apk successfully, the data is:" + filePath);
                }
            }

            reportPackageAdded(context, packageName);
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // -1 when the extra is absent, and that value then flows into the URI and package
            // lookups.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            Uri uri;

            // getUriForDownloadedFile needs API 11, so older systems resolve the URI through
            // ApkUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                uri = downloadManager.getUriForDownloadedFile(downloadId);
            } else {
                uri = ApkUtils.getDownloadedFileUri(context, downloadId);
            }

            String packageName = ApkUtils.getPackageNameForDownload(context, downloadId);

            boolean result = ApkUtils.containsPackage(context, packageName, DownloadSource.RECOMMEND);

            // The cleanup below runs whether or not the APK was installed.
            if (result && ApkUtils.shouldInstall(context, packageName)) {
                ApkUtils.installApk(context, uri);
            }
            cleanupDownload(context, downloadId);
        }

        // Sent for any non-null intent that gets this far, including actions matched by neither
        // branch.
        context.sendBroadcast(new Intent("com.evrovan.wallpaper.UPDATA_WEB"));
    }


}
