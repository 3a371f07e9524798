/*
 * Directory filter that accepts a file name when WallpaperCacheUtil.matchesSource finds one of the
 * codes for the source type given at construction.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.imagemanager.manage.SourceType;

import java.io.File;
import java.io.FilenameFilter;

class ImageTypeFilter implements FilenameFilter {
    private final SourceType sourceType;
    
    ImageTypeFilter(SourceType sourceType) {
        this.sourceType =  sourceType;
    }

    public boolean accept(File dir, String name) {
        return WallpaperCacheUtil.matchesSource(sourceType, name);
    }
}
