/*
 * Serializable share payload with platform, text, link and image URL; next can chain another entry
 * and is null by default.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    
    public int platform;
    public String title;
    public String content;
    public String url;
    public String imageUrl;

    public ShareInfo next = null;
}
