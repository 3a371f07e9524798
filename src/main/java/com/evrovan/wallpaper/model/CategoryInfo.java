/*
 * Stored group state, keyed in WallpaperRepository by request key; created by addGroup and updated
 * by updateGroup.
 */
package com.evrovan.wallpaper.model;

import java.util.ArrayList;

public class CategoryInfo {

	public int level = 0;
	public long timestamp;
	public String label;
	public int count;
	public int position;
	public int sortOrder;
	public int flag;
	public int scrollPosition;
	public ArrayList items;
}
