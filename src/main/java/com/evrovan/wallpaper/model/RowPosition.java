/*
 * One display row built by setWallpaperList: type 0 is a group header, 1 a per-group row, 2 a pair
 * of images whose end is -1 when the pair holds one image.
 */
package com.evrovan.wallpaper.model;

public class RowPosition {

	public int type;
    public int index;   // 组索引
    public int start;   // 项索引1
    public int end; // 项索引2
	public int position; // 位置
	final WallpaperRepository owner;

	public RowPosition(WallpaperRepository repository) {
		this.owner = repository;
	}
}
