/*
 * Serializable group with an id and title, three lists that start empty (wallpapers, previews,
 * tags), and primary and secondary CategoryInfo2 references that stay null until assigned.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperGroup implements Serializable {
    public long id;
    public String title;
    
    public List wallpapers = new ArrayList();
    public List previews = new ArrayList();
    public List tags = new ArrayList();
    
    public CategoryInfo2 primaryTag;
    public CategoryInfo2 secondaryTag;
}
