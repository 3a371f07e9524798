/*
 * Fans import progress out to registered listeners. postProgress wraps the four values in a
 * ProgressEvent, stores it in the inherited notifyRunnable and then calls notifyChanged.
 * onProgress forwards to each observer, walking the list backwards while holding the observers
 * lock.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.os.Handler;

public class ImportProgressHandler extends ObserverNotifier implements ImportProgressListener {
	
	public ImportProgressHandler(Handler handler, ImportProgressListener listener){
		super(handler, listener);
	}

	@Override
	public void onProgress(int importedCount, int total, int existingCount, boolean done) {
		synchronized (observers) {
			for (int i = observers.size() - 1; i >= 0; i--) {
				((ImportProgressListener) observers.get(i)).onProgress(importedCount, total, existingCount, done);
			}
		}
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
	}
	
	public void postProgress(final int importedCount, final int total, final int existingCount, final boolean done){
		notifyRunnable = new ProgressEvent(this, importedCount, total, existingCount, done);
		this.notifyChanged();
	}
}
