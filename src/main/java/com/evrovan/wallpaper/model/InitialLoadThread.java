/*
 * Writes the LoadRequest passed to applyRequest to the cache file for its key, on a background
 * thread under the shared repository lock.
 */
package com.evrovan.wallpaper.model;

import com.evrovan.wallpaper.util.AppUtil;

class InitialLoadThread extends Thread {

    final WallpaperRepository repository;
    private final LoadRequest request;

    InitialLoadThread(WallpaperRepository repo, LoadRequest request) {
    	this.repository = repo;
        this.request = request;
    }

    public void run() {
    	synchronized (repository.lock) {
			AppUtil.writeObjectToFile(request, new CacheLocator().locate(request.key));
		}
    }
}
