/*
 * Parcelable holder of a download's id, url and target directory, passed from DownloadManage to
 * DowloadService and back in result bundles.
 */
package com.evrovan.wallpaper.backop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载信息。
 */
public class DownloadInfo implements Parcelable {
	public String downloadId;
	public String url;
	public String destDir;
	
	/**
	 * Android reads this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new DownloadInfoCreator(); 
	
	public DownloadInfo() {}
	
	/**
	 * Reads fields in the order writeToParcel writes them (id, url, destDir); changing one order
	 * requires changing the other.
	 */
	public DownloadInfo(Parcel source) {
		downloadId = source.readString();
		url = source.readString();
		destDir = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DownloadInfo[");
		sb.append("\n\t,").append("id:").append(downloadId);
		sb.append("\n\t,").append("url:").append(url);
		sb.append("\n\t,").append("destDir:").append(destDir);
		sb.append("\n\t,");
		
		return sb.toString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(downloadId);
		dest.writeString(url);
		dest.writeString(destDir);
	}

}
