/*
 * Closes the owning activity on click, then applies the platform slide-in-left and slide-out-right
 * animations so the screen leaves toward the right.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final ThumbnailListActivity activity;

    BackButtonClickListener(final ThumbnailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
