/*
 * Tag on a large-image row's views, read back by BoutiqueClickListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class BoutiqueItemTag {
    public int position;
    public String contentId;
    public long timestamp;
}
