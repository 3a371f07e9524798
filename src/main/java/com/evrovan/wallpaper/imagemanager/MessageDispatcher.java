/*
 * A Handler that passes each incoming message to every registered ImageManagerListener, choosing
 * the callback by msg.what. Codes 1000, 1001 and 1003 pass msg.obj as a WallpaperInfo, 1007 passes
 * it as a String, and 1004 to 1006 carry no payload. Listeners are called in registration order,
 * and unknown codes are ignored.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

import com.evrovan.wallpaper.db.WallpaperInfo;

public class MessageDispatcher extends Handler {
	private static final String TAG = ImageManagerListener.class.getSimpleName();

	public boolean enabled = false;

	private ArrayList listeners;

	public MessageDispatcher() {
		listeners = new ArrayList();
	}

	/**
	 * Rejects null with a NullPointerException and ignores a listener already present, so each
	 * listener receives each message once.
	 */
	public synchronized void addListener(ImageManagerListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public synchronized void removeListener(ImageManagerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Iterator itor;
		switch (msg.what) {
		case 1000:
			itor = listeners.iterator();
			while (itor.hasNext()) {
				ImageManagerListener listener = (ImageManagerListener) itor.next();
				// An obj of the wrong type throws ClassCastException here on the handler's thread.
				listener.onDownloadSaved((WallpaperInfo) msg.obj);
			}
			break;
		case 1001:
			itor = listeners.iterator();
			while (itor.hasNext()) {
				ImageManagerListener listener = (ImageManagerListener) itor.next();
				listener.onDownloadFailed((WallpaperInfo) msg.obj);
			}
			break;
		case 1003:
			itor = listeners.iterator();
			while (itor.hasNext()) {
				ImageManagerListener listener = (ImageManagerListener) itor.next();
				listener.onAlreadySaved((WallpaperInfo) msg.obj);
			}
			break;
		case 1004:
			itor = listeners.iterator();
			while (itor.hasNext()) {
				ImageManagerListener listener = (ImageManagerListener) itor.next();
				listener.onSdCardShared();
			}
			break;
		case 1005:
			itor = listeners.iterator();
			while (itor.hasNext()) {
				ImageManagerListener listener = (ImageManagerListener) itor.next();
				listener.onSdCardUnavailable();
			}
			break;

		case 1006:
			itor = listeners.iterator();
			while (itor.hasNext()) {
				ImageManagerListener listener = (ImageManagerListener) itor.next();
				listener.onLoadError();
			}
			break;
		case 1007:
			itor = listeners.iterator();
			while (itor.hasNext()) {
				ImageManagerListener listener = (ImageManagerListener) itor.next();
				listener.onNotice((String) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
