/*
 * Writes a WallpaperInfo whose items appendPage has replaced with the full merged group list to
 * the cache file for its path, on a background thread under the repository lock.
 */
package com.evrovan.wallpaper.model;

import com.evrovan.wallpaper.util.AppUtil;

class PageAppendThread extends Thread {

    final WallpaperRepository repository;
    private final WallpaperInfo response;

    PageAppendThread(WallpaperRepository repo, WallpaperInfo response) {
    	this.repository = repo;
        this.response = response;
    }

    public void run() {
    	synchronized (repository.lock) {
			AppUtil.writeObjectToFile(response, new CacheLocator().locate(response.path));
		}
    }
}
