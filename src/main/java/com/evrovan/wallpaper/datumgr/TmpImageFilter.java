/*
 * Accepts only file names beginning with tmp_img_; the directory argument is not used.
 */
package com.evrovan.wallpaper.datumgr;

import java.io.File;
import java.io.FilenameFilter;

class TmpImageFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        if (filename.startsWith("tmp_img_")) {
            return true;
        }
        return false;
    }
}
