package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/**
 * retry to request image details based on the tag
 *
 */
class EmptyRetryListener implements View.OnClickListener {
    final ThumbnailFragment owner;
    private final EmptyView emptyView;

    EmptyRetryListener(ThumbnailFragment owner,EmptyView emptyView) {
        this.owner = owner;
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View v) {
        // Returns to state 0, then repeats the startup request with the same "key" argument.
        emptyView.setState(0);
        String key = owner.b().getString("key");
        owner.presenter.requestDeleteWallpaper(key);
    }

}
