/*
 * Animation listener that removes the activity's bottom bar from the layout and disables it once a
 * hide animation ends; start and repeat events do nothing.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements android.view.animation.Animation.AnimationListener {
    final ImageManageActivity activity;

    HideAnimationListener(ImageManageActivity imageManageActivity) {
        activity = imageManageActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The bar is set to GONE only at the end, so it stays visible for the whole animation.
        activity.bottomLayout.setVisibility(View.GONE);
        activity.bottomLayout.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
