/*
 * Copies the body of an HTTP response into a file in 8 KB chunks on the calling thread. After each
 * chunk it calls the callback with the bytes written so far and the length the server advertised.
 * Any status other than 200 throws an IOException before the file is opened.
 */
package com.evrovan.wallpaper.backop;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into a file on the calling thread, reporting progress; throws when it fails.
 */
class Downloader {

    static void download(Context context, String url, File file, DownloadCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // getContentLength returns -1 when the server sends no length, so total can be -1
            // while done keeps growing.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                callback.onProgress(done, total);
            }
        } finally {
            // These closes run whether the copy ends normally or throws, and the connection is
            // dropped last; the file is not deleted here when the copy fails.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }
}
