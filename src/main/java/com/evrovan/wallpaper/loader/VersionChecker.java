/*
 * Checks the server for an app update: all eight version fields must parse, and a non-empty
 * download URL then configures the UpdateManager singleton and posts the VersionInfo as message 1.
 */
package com.evrovan.wallpaper.loader;

import android.os.Message;

import com.evrovan.wallpaper.model.VersionInfo;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker extends NetworkTask implements Runnable {

	@Override
	public void run() {
		String urlString = "http://download.android.bizhi.evrovan.com/version_android.php?" + AppUtil.getRequestParams();
		String versionJson = requestString(urlString);
		Logger.debug("NewVersionNet", "version_url= http://download.android.bizhi.evrovan.com/version_android.php?"
				+ AppUtil.getRequestParams());
		Logger.debug("NewVersionNet", "version_json= " + versionJson);
		// A null response, or a JSON error including any missing field, ends the check with no
		// message.
		if (versionJson != null) {
			VersionInfo versionInfo = new VersionInfo();
			try {
				JSONObject versionObject = new JSONObject(versionJson);
				versionInfo.url = versionObject.getString("url");
				versionInfo.filesize = versionObject.getString("filesize");
				versionInfo.md5 = versionObject.getString("md5");
				versionInfo.message = versionObject.getString("notification");
				versionInfo.version = versionObject.getString("version");
				versionInfo.title = versionObject.getString("title");
				versionInfo.okText = versionObject.getString("button1");
				versionInfo.cancelText = versionObject.getString("button2");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			if (versionInfo.url != null && versionInfo.filesize != null && !"".equals(versionInfo.url)) {
				// Kept as the size when filesize is not a valid long.
				long size = 1024000L;
				

				try {
					size = Long.parseLong(versionInfo.filesize);
				} catch (NumberFormatException e) {
					// ignore
				}
				// UpdateManager is set before the message goes out, so a handler reacting to code
				// 1 finds size, URL and version already in place.
				UpdateManager.getInstance().setFileSize(size);
				UpdateManager.getInstance().setDownloadUrl(versionInfo.url);
				UpdateManager.getInstance().setApkVersion(versionInfo.version);

				Message msg = handler.obtainMessage(1, -1, -1, versionInfo);
				handler.sendMessage(msg);
			}
		}
	}
}
