package com.evrovan.wallpaper.loader;

import android.content.Context;
import android.os.Environment;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.SdCardMonitor;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloadTask extends NetworkTask implements Runnable {
    private static final String TAG = ApkDownloadTask.class.getSimpleName();
    /**
     * Used only to look up the toast strings for the storage states.
     */
    private Context context;

    public ApkDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Any state not listed falls to default and does nothing, so no message is posted at all.
        switch (SdCardMonitor.getState()) {
            case SD_CARD_NO_SPACE:
            case SD_CARD_REMOVED:
            case SD_CARD_UNMOUNTED:
                // 4: show a toast with the given text
                handler.sendMessage(handler.obtainMessage(4,
                        context.getString(R.string.sdcard_no_mounted)));
                break;
            case SD_CARD_SHARED:
                handler.sendMessage(handler.obtainMessage(4,
                        context.getString(R.string.sdcard_usb_shared)));
                break;
            case SD_CARD_USABLE:
                downloadApk();
                break;
            default:
                break;
        }
    }

    private void downloadApk() {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        File sdRoot = Environment.getExternalStorageDirectory();
        File downloadDir = new File(sdRoot, "downloads");
        if (!downloadDir.exists()) {
            // The result of mkdir is ignored; if the folder still does not exist, opening the
            // output file throws FileNotFoundException below and message 3 is sent.
            downloadDir.mkdir();
        }
        // The fixed name from UpdateManager means each download overwrites the last one, and
        // installApk rebuilds the same path to find it.
        File apkFile = new File(downloadDir, UpdateManager.getInstance().getFileName());
        // Running total of bytes written, sent as arg1; as an int it can only count up to
        // Integer.MAX_VALUE bytes.
        int count = 0;
        try {
            URL uri = new URL(UpdateManager.getInstance().getDownloadUrl());
            conn = (HttpURLConnection) uri.openConnection();
            // Only the read timeout is set; connecting uses the connection's default timeout.
            conn.setReadTimeout(10 * 1000);
            conn.connect();
            is = conn.getInputStream();
            fos = new FileOutputStream(apkFile);
            byte[] buffer = new byte[2048];
            int len = -1;
            // Baseline for throttling: chunks arriving at 0.4 s, 0.9 s and 1.3 s post only one
            // progress message, at 1.3 s, because only 1300 > 1000, and the baseline then moves to
            // that time.
            long tmpTime = System.currentTimeMillis();
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                count += len;
                long tmp = System.currentTimeMillis();
                // report progress (1) at most once a second
                if (tmp - tmpTime > 1000L) {
                    handler.sendMessage(handler.obtainMessage(1, count, -1,
                            null));
                    tmpTime = tmp;
                }
            }
            // Bytes read in the last second may never be reported as progress; message 2 follows
            // straight after the loop ends.
            Logger.info(TAG, "The new version apk download successed.");
            // 2: install the downloaded apk
            handler.sendMessage(handler.obtainMessage(2));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // 3: download failed
            handler.sendMessage(handler.obtainMessage(3));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(3));
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(3));
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(3));
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // file be closed; the connection is dropped last.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null)
                conn.disconnect();
        }
    }
}
