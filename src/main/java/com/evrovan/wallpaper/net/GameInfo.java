/*
 * Carries one tab's title and page address between screens as a Parcel. writeToParcel writes title
 * then url, and the Parcel constructor, reached through GameInfoCreator, reads them back in that
 * same order.
 */
package com.evrovan.wallpaper.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the app recommend screen: its title and the page its WebView shows.
 */
public class GameInfo implements Parcelable {
    public String title;
    public String url;

    /**
     * Android looks this field up by name to rebuild GameInfo objects from a Parcel.
     */
    public static final Parcelable.Creator<GameInfo> CREATOR = new GameInfoCreator();

    public GameInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; changing one order alone swaps title and url.
     */
    public GameInfo(Parcel source) {
        title = source.readString();
        url = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return "GameInfo[title:" + title + ", url:" + url + "]";
    }
}
