/*
 * Tag on a two-image row thumbnail; imageIndex 0 marks the left slot and 1 the right.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class BoutiqueImageTag {
    public int imageIndex;
    public String imageId;
    public long timestamp;
    public int position;
}
