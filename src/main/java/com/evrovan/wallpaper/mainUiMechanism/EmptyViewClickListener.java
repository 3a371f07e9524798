/*
 * No-op click listener that ThumbnailFragment sets on its empty view, so taps on that view itself
 * trigger nothing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

//do nothing
class EmptyViewClickListener implements View.OnClickListener {
    final ThumbnailFragment owner;

    EmptyViewClickListener(ThumbnailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }

}
