/*
 * Writes a group's LoadRequest, whose items updateGroup has replaced with the merged list, to the
 * key's cache file under the repository lock.
 */
package com.evrovan.wallpaper.model;

import com.evrovan.wallpaper.util.AppUtil;

class GroupUpdateThread extends Thread {

    final WallpaperRepository repository;
    private final LoadRequest request;

    GroupUpdateThread(WallpaperRepository repo, LoadRequest request) {
    	this.repository = repo;
        this.request = request;
    }

    public void run() {
    	synchronized (repository.lock) {
			AppUtil.writeObjectToFile(request, new CacheLocator().locate(request.key));
		}
    }
}
