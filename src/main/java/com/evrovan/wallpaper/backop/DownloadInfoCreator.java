/*
 * Rebuilds DownloadInfo objects from a Parcel through DownloadInfo's Parcel constructor, and makes
 * empty typed arrays of them for the platform.
 */
package com.evrovan.wallpaper.backop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a DownloadInfo back from a Parcel.
 */
class DownloadInfoCreator implements Parcelable.Creator<DownloadInfo> {
    @Override
    public DownloadInfo createFromParcel(Parcel source) {
        return new DownloadInfo(source);
    }

    @Override
    public DownloadInfo[] newArray(int size) {
        return new DownloadInfo[size];
    }
}
