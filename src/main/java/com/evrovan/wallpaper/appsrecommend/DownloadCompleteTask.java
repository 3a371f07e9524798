/*
 * Runs once per ended download id. It reads that download's status from the DownloadManager and,
 * unless it is STATUS_SUCCESSFUL, removes the download there and from the recommend downloads that
 * ApkUtils keeps.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.evrovan.wallpaper.backop.DownloadSource;
import com.evrovan.wallpaper.util.ApkUtils;

/**
 * After a download ends: one that failed is removed from the DownloadManager and forgotten; a
 * finished one stays until its app is installed.
 */
class DownloadCompleteTask implements Runnable {
    final AppsRecommendReceiver receiver;
    final Context context;
    final long downloadId;

    DownloadCompleteTask(AppsRecommendReceiver receiver, Context context, long downloadId) {
        this.receiver = receiver;
        this.context = context;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Starting from failed means an id the DownloadManager no longer knows (null cursor or no
        // row) is cleaned up as well.
        int status = DownloadManager.STATUS_FAILED;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            // The cursor is closed whether or not it had a row.
            cursor.close();
        }
        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            downloadManager.remove(downloadId);
            ApkUtils.removeDownload(context, downloadId, DownloadSource.RECOMMEND);
        }
    }
}
