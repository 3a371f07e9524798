/*
 * Opens the preview at its bound position on a long click and returns the true from openPreview,
 * which consumes the event.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.view.View;

class ThumbLongClickListener implements View.OnLongClickListener {

        ThumbLongClickListener(AlbumThumbAdapter adapter, int pos) {
            this.adapter = adapter;
            this.position = pos;
        }

        private final int position;
        final AlbumThumbAdapter adapter;

        @Override
        public boolean onLongClick(View v) {
            return adapter.openPreview(position);
        }
    }
