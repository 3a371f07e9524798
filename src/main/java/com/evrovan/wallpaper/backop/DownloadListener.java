package com.evrovan.wallpaper.backop;

import android.os.Bundle;

/**
 * Told how a download started with DownloadManage goes.
 */
public interface DownloadListener {
    void onDownloadStart(DownloadInfo info);

    void onDownloadProgress(DownloadInfo info, long progress, long total);

    void onDownloadFinish(DownloadInfo info, boolean isSuccess, Bundle bundle);
}
