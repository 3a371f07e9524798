/*
 * One Bundle is reused for every report: each call overwrites its progress and max keys, and
 * DowloadService.sendResult then sends it with code 18 to the caller's ResultReceiver.
 */
package com.evrovan.wallpaper.backop;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Passes a running download's progress to the caller's ResultReceiver (result code 18).
 */
class DownloadCallback {
    final DowloadService service;
    final Bundle bundle;
    final ResultReceiver callback;

    DownloadCallback(DowloadService service, Bundle bundle, ResultReceiver callback) {
        this.service = service;
        this.bundle = bundle;
        this.callback = callback;
    }

    void onProgress(long progress, long max) {
        bundle.putLong("progress", progress);
        bundle.putLong("max", max);
        service.sendResult(callback, 18, bundle);
    }
}
