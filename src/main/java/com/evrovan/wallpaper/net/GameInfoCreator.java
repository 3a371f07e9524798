/*
 * Serves as GameInfo.CREATOR, rebuilding each GameInfo through its Parcel constructor and making
 * typed arrays for Android's unparcelling.
 */
package com.evrovan.wallpaper.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GameInfo back from a Parcel.
 */
class GameInfoCreator implements Parcelable.Creator<GameInfo> {
    @Override
    public GameInfo createFromParcel(Parcel source) {
        return new GameInfo(source);
    }

    @Override
    public GameInfo[] newArray(int size) {
        return new GameInfo[size];
    }
}
