/*
 * Comparator that orders File objects by last-modified time, with the newest first.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;
import java.util.Comparator;

/**
 * 文件排序，根据 最后修改文件时间 排序，新修改的在前。
 */
class FileTimeComparator implements Comparator {
	public int compareLastModified(File file1, File file2) {
		// Returns 1 when file1 is older, so it sorts after file2; equal times give 0.
		if (file1.lastModified() < file2.lastModified())
			return 1;
		else if (file1.lastModified() == file2.lastModified())
			return 0;
		else
			return -1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareLastModified((File) o1, (File) o2);
	}
}
