/*
 * Lets Android rebuild PushMessage objects from a Parcel: both Creator methods delegate to public
 * helpers, and the field reading is left to PushMessage's Parcel constructor.
 */
package com.evrovan.wallpaper.push;

import android.os.Parcel;
import android.os.Parcelable;

class PushMessageCreator implements Parcelable.Creator<PushMessage>{

	@Override
	public PushMessage createFromParcel(Parcel source) {
		return createMessage(source);
	}

	@Override
	public PushMessage[] newArray(int size) {
		return createArray(size);
	}
	
	public PushMessage createMessage(Parcel in) {
        return new PushMessage(in);
    }
	public PushMessage[] createArray(int size) {
        return new PushMessage[size];
    }

}
