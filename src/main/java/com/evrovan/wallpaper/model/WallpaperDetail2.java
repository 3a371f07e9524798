/*
 * Serializable wallpaper record with ids, URLs, category, author and type; ratio defaults to 0.5,
 * and parent can link another record and is null by default.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;

public class WallpaperDetail2  implements Serializable {
    public String id;
    public String name;
    public String url;
    public String thumbnailUrl;
    public String category;
    public String author;
    public int type;
    public float ratio = 0.5f;
    
    public WallpaperDetail2 parent;
}
