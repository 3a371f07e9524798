/*
 * Orders albums by image count, largest first; equal counts compare as 0, so Collections.sort
 * keeps their incoming order.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import java.util.Comparator;

class AlbumCountComparator implements Comparator<Object> {
	final ImportImageFilter owner;

	AlbumCountComparator(ImportImageFilter owner) {
		this.owner = owner;
	}

	public int compareCount(AlbumImage lhs, AlbumImage rhs) {
		if (lhs.getCount() > rhs.getCount()) {
			return -1;
		}
		if (lhs.getCount() < rhs.getCount()) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Arguments that are not AlbumImage throw ClassCastException at these casts.
		return compareCount((AlbumImage) lhs, (AlbumImage) rhs);
	}
}
