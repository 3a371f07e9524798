package com.evrovan.wallpaper.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.evrovan.wallpaper.backop.DownloadSource;

/**
 * Package files fetched with the system DownloadManager: which downloads came from where (kept in
 * preferences, one file per source), what package each file holds, and installing one.
 */
public class ApkUtils {

    private static SharedPreferences downloads(Context context, DownloadSource source) {
        return context.getSharedPreferences("apk_downloads_" + source.name(), Context.MODE_PRIVATE);
    }

    public static void addDownload(Context context, long downloadId, DownloadSource source) {
        downloads(context, source).edit().putLong(String.valueOf(downloadId), downloadId).commit();
    }

    public static void removeDownload(Context context, long downloadId, DownloadSource source) {
        downloads(context, source).edit().remove(String.valueOf(downloadId)).commit();
    }

    /** The downloaded file of a download; null while it has none. */
    public static Uri getDownloadedFileUri(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = null;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    uri = Uri.parse(localUri);
                }
            }
            cursor.close();
        }
        return uri;
    }

    /** The package name inside a download's file; null if it holds no readable package. */
    public static String getPackageNameForDownload(Context context, long downloadId) {
        Uri uri = getDownloadedFileUri(context, downloadId);
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(uri.getPath(), 0);
        return info == null ? null : info.packageName;
    }

    /** The downloaded file of a source that holds the package; null if none does. */
    public static ApkInfo findApkInfo(Context context, String packageName, DownloadSource source) {
        if (packageName == null) {
            return null;
        }
        for (Object id : downloads(context, source).getAll().values()) {
            long downloadId = (Long) id;
            if (packageName.equals(getPackageNameForDownload(context, downloadId))) {
                ApkInfo info = new ApkInfo();
                info.downloadId = downloadId;
                info.packageName = packageName;
                info.filePath = getDownloadedFileUri(context, downloadId).getPath();
                return info;
            }
        }
        return null;
    }

    public static boolean containsPackage(Context context, String packageName, DownloadSource source) {
        return findApkInfo(context, packageName, source) != null;
    }

    /** A package is offered for installation only while it is not installed. */
    public static boolean shouldInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
