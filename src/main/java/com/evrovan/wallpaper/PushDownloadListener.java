package com.evrovan.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in the push web page to the system, which opens the link in a browser or downloader.
 */
class PushDownloadListener implements DownloadListener {
	final PushWebViewActivity activity;

	PushDownloadListener(PushWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
