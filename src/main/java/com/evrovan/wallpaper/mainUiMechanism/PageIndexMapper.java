/*
 * Maps a pager position to another index, as each implementation defines.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface PageIndexMapper {
    public int mapIndex(int position);
}
