/*
 * A GroupedItemStore of WallpaperItem entries with read helpers, each of which locks the inherited
 * items list.
 */
package com.evrovan.wallpaper.imagemanager.manage;

import com.evrovan.wallpaper.imagemanager.WallpaperItem;
import com.evrovan.wallpaper.imagemanager.wpimport.GroupedItemStore;

/**
 * 此类描述了图片的列表。
 *
 */
public class ImageList extends GroupedItemStore {

	/**
	 * 默认构造函数
	 */
	public ImageList(){
	}

	/**
	 * 返回图片的总个数。
	 * 
	 * @return - 整个列表中图片的个数。
	 */
	public int totalCount() {
		// Sums every entry's sort order rather than counting entries, e.g. entries with 3 and 5
		// give 8.
		synchronized (items) {
			int count = 0;
			for (int i = items.size() - 1; i >= 0; i--) {
				WallpaperItem et = (WallpaperItem) items.get(i);
				count += et.getSortOrder();
			}
			return count;
		}
	}

	/**
	 * 返回给定行索引的实例
	 * 
	 * @param index - 对象的索引
	 * @return - 在给定索引下的对象实例，如果索引不符合规则则为null
	 */
	public WallpaperItem getRecord(int index) {
		synchronized (items) {
			// Any index outside 0 to size-1 gives null instead of throwing.
			if (index >= items.size() || index <= -1) {
				return null;
			}
			return (WallpaperItem) items.get(index);
		}
	}

	public boolean containsRecord(WallpaperItem item) {
		if (item == null) {
			return false;
		}
		synchronized (items) {
			// Membership uses WallpaperItem.equals through indexOf.
			return items.indexOf(item) != -1;
		}
	}

}
