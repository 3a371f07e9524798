/*
 * Saves an appended LoadRequest, whose items appendItems has already replaced with the full merged
 * list, to the cache file for its key, on a background thread under the repository lock.
 */
package com.evrovan.wallpaper.model;

import com.evrovan.wallpaper.util.AppUtil;

class AppendLoadThread extends Thread {

    final WallpaperRepository repository;
    private final LoadRequest request;

    AppendLoadThread(WallpaperRepository repo, LoadRequest request) {
    	this.repository = repo;
        this.request = request;
    }

    public void run() {
    	synchronized (repository.lock) {
			AppUtil.writeObjectToFile(request, new CacheLocator().locate(request.key));
		}
    }
}
