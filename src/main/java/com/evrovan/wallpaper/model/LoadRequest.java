package com.evrovan.wallpaper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a category's wallpaper list, as parsed and as cached under the category id (key).
 * count is the page number, position the category's total, sortOrder 1 on the last page and
 * flag the number of new wallpapers.
 */
public class LoadRequest implements Serializable {
	public String key;
	public ArrayList items;
	public List<ImageInfo> subTypes;
	public String label;
	public int count;
	public long timestamp;
	public int position;
	public int sortOrder;
	public int flag;
	public String searchKeyword;
}
