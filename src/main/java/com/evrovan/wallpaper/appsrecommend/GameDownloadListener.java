/*
 * Called by the WebView when a recommend page starts a download. It names the file by URLUtil's
 * guess from the URL, Content-Disposition and MIME type. The file goes to the app's external
 * Downloads folder, and the id that enqueue returns is recorded with ApkUtils under
 * DownloadSource.RECOMMEND. DownloadCompleteTask later clears that record if the download fails.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.evrovan.wallpaper.backop.DownloadSource;
import com.evrovan.wallpaper.util.ApkUtils;

/**
 * A download link on a recommend page: the system DownloadManager fetches the file, and the
 * download is remembered as a recommended one for AppsRecommendReceiver.
 */
class GameDownloadListener implements DownloadListener {
    final GameRecommendFragment fragment;

    GameDownloadListener(GameRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // The application context is used so the request and record do not hold the fragment's
        // activity.
        Context context = fragment.getActivity().getApplicationContext();
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType(mimetype);
        request.setTitle(fileName);
        // This id is what the DownloadManager reports when the download ends, so it is the key
        // used for both adding and removing the record.
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        ApkUtils.addDownload(context, id, DownloadSource.RECOMMEND);
    }
}
