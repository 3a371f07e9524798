/*
 * Serializable wallpaper data with a title, item list, index, count, size and path; timestamp
 * starts at -1 while the other numbers start at 0.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WallpaperInfo implements Serializable {
    public String title;
    
    public ArrayList items = new ArrayList();

    public long timestamp = -1;
    
    public int index;
    public int count;
    public int width;
    public int height;
    public String path;
}
