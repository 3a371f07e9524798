package com.evrovan.wallpaper.util;

/**
 * A downloaded package file: its download, package name and path.
 */
public class ApkInfo {
    public long downloadId;
    public String packageName;
    public String filePath;
}
