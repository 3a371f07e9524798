/*
 * Orders File objects newest first by last-modified time: the later file compares as smaller, and
 * equal times give 0.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {

	public int compareByModified(File file1, File file2) {
		return file1.lastModified() < file2.lastModified() ? 1 : (file1.lastModified() == file2.lastModified() ? 0 : -1);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByModified((File) obj1, (File) obj2);
	}
}
