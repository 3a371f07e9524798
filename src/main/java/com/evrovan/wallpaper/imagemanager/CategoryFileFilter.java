/*
 * Directory filter that accepts a file name when WallpaperCacheUtil.matchesCategory reports it
 * fits the request category given at construction.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;
import java.io.FilenameFilter;

class CategoryFileFilter implements FilenameFilter {
    private final WallpaperRequestType category;
    
    CategoryFileFilter(WallpaperRequestType category) {
        this.category =  category;
    }

    public boolean accept(File dir, String name) {
        return WallpaperCacheUtil.matchesCategory(category, name);
    }
}
