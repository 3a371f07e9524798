/*
 * Maps one flat position from setWallpaperList to a group and an image, with itemIndex -1 standing
 * for the group itself.
 */
package com.evrovan.wallpaper.model;

public class ItemIndex {

    public int groupIndex;  // 组索引
    public int itemIndex;   // 项索引
    final WallpaperRepository owner;

    public ItemIndex(WallpaperRepository repository) {
		this.owner = repository;
	}
}
