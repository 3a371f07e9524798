/*
 * Writes a newly added group's LoadRequest to the cache file for its key on a background thread
 * under the repository lock; a request with no items list is not written.
 */
package com.evrovan.wallpaper.model;

import com.evrovan.wallpaper.util.AppUtil;

class GroupAddThread extends Thread {
    final WallpaperRepository repository;
    private final LoadRequest request;

    GroupAddThread(WallpaperRepository repo, LoadRequest request) {
    	this.repository = repo;
        this.request = request;
    }

    public void run() {
    	if (request.items != null) {
    		synchronized (repository.lock) {
				AppUtil.writeObjectToFile(request, new CacheLocator().locate(request.key));
			}
		}
    }
}
