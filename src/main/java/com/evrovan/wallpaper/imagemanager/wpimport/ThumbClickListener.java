/*
 * Toggles the selection of the grid item it was bound to and updates that row's checker and cover
 * at once, without waiting for a rebind. It keeps the position, holder and adapter from bind time
 * and reads the shared selection on each click. It records lastClickedPosition only when
 * selecting, then notifies the adapter's callback so the screen can refresh its count and bottom
 * bar.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;

class ThumbClickListener implements View.OnClickListener {

        ThumbClickListener(AlbumThumbAdapter adapter, int pos, ThumbViewHolder holder) {
            this.adapter = adapter;
            this.position = pos;
            this.holder = holder;
        }

        private final int position;
        private final ThumbViewHolder holder;
        final AlbumThumbAdapter adapter;

        @Override
        public void onClick(View v) {
            ImportChecker selector = SystemAlbumThumbListActivity.selectionManager;
            // An already checked item goes through deselectImage, and an unchecked one through
            // selectImage.
            if (selector.isImageChecked((WallpaperInfo) adapter.items.get(position))) {
                selector.deselectImage((WallpaperInfo) adapter.items.get(position), position, adapter.bucketId);
                holder.checker.setImageResource(R.drawable.preview_unchecked);
                holder.cover.setVisibility(View.GONE);
            } else {
                selector.selectImage((WallpaperInfo) adapter.items.get(position), position, adapter.bucketId);
                holder.checker.setImageResource(R.drawable.preview_checked);
                holder.cover.setVisibility(View.VISIBLE);
                adapter.lastClickedPosition = position;
            }
            // The callback is optional; without it, only the row changes.
            if (adapter.callback != null) {
                adapter.callback.onSelectionChanged(position);
            }
        }
    }
