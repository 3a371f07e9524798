/*
 * Plain mutable holder pairing a file with its string key.
 */
package com.evrovan.wallpaper.cache;

import java.io.File;

public class CacheTarget {
    public File file;
    public String key;

    public CacheTarget(File file, String key) {
        this.file = file;
        this.key = key;
    }
}
