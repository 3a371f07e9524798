/*
 * Orders files newest first by last-modified time, and listFilesByCategory uses it. A file
 * modified at 2000 ms sorts before one at 1000 ms, since compareByModified returns -1 for that
 * pair.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;
import java.util.Comparator;

class  DescendingModifiedSortComparator implements Comparator {

    /**
     * Compare two files by modified time, newest first.
     */
    public int compareByModified(File dir1, File dir2) {
        if (dir1.lastModified() < dir2.lastModified()) {
            return 1;
        } else if (dir1.lastModified() == dir2.lastModified()) {
            return 0;
        } else {
            return -1;
        }
    }

    public int compare(Object obj1, Object obj2) {
        return compareByModified((File) obj1, (File) obj2);
    }
}
