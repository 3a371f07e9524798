/*
 * Caches one file-chooser row's four views in the row's tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.evrovan.wallpaper;

import android.widget.RadioButton;
import android.widget.TextView;

class FileChooserViewHolder {

     TextView nameView;
     TextView pathView;
     TextView noteView;
     RadioButton radioButton;
    final FileChooserAdapter adapter;

    FileChooserViewHolder(FileChooserAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
