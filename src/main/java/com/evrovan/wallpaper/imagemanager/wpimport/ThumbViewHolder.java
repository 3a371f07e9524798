/*
 * Caches a grid row's three image views so getView looks them up once per inflated row, not on
 * every bind.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.widget.ImageView;

import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class ThumbViewHolder {

        ThumbViewHolder(AlbumThumbAdapter adapter) {
            this.adapter = adapter;
        }

        ThumbnailImageView thumb;
        ImageView checker;
        ImageView cover;
        final AlbumThumbAdapter adapter;
    }
