/*
 * Pairs a repository row with its list position for the adapter's view calls.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.WallpaperDetail;

public class BoutiqueItemWrapper {
    WallpaperDetail item;
    int position;
}
