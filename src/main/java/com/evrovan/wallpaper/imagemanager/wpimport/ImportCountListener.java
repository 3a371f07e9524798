/*
 * Reacts to each selection change in the thumbnail grid by writing the current image count into
 * the activity's import label, then letting updateBottomBar slide the bar in or out.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import com.evrovan.wallpaper.R;

import java.util.Locale;

class ImportCountListener extends SelectionListener {

        ImportCountListener(SystemAlbumThumbListActivity activity) {
            this.activity = activity;
        }

        final SystemAlbumThumbListActivity activity;

        @Override
        public void onSelectionChanged(int position) {
            final String format = activity.getString(R.string.image_import_btn_text);
            activity.importTextView.setText(String.format(Locale.CHINA, format,
                    SystemAlbumThumbListActivity.selectionManager.getImageCount()));
            activity.updateBottomBar();
        }
    }
