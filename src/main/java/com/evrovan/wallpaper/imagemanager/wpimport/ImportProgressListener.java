/*
 * Receives the inserted, total and already-imported counts, plus a final-call flag.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

public interface ImportProgressListener {
	void onProgress(int importedCount, int total, int existingCount, boolean done);
}
