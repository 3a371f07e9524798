/*
 * Reports whether an album is selected, using an equality lookup under the items lock; a null
 * album gives false.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

public class ImportSelectionSet extends GroupedItemStore {
	public boolean containsTag(AlbumImage tag) {
		if (tag != null) {
			synchronized (items) {
				return items.indexOf(tag) != -1;
			}
		} else {
			return false;
		}
	}
}
