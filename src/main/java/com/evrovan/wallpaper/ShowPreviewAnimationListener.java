/*
 * Completes the switch from the home screen previews to the lock screen preview. When the
 * preceding animation ends, it shows lockLayout, hides the pager previews and the page indicator,
 * then starts the given animation on lockLayout. It does the reverse of
 * HidePreviewAnimationListener.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/*
 * Handle lockscreen appearance animation
 */
class ShowPreviewAnimationListener implements Animation.AnimationListener {

    final WallpaperPreviewActivity activity;
    private final AlphaAnimation fadeIn;

    ShowPreviewAnimationListener(WallpaperPreviewActivity activity, AlphaAnimation fadeIn) {
        this.activity = activity;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.lockLayout.setVisibility(View.VISIBLE);
        activity.pagerAdapter.setPreviewVisibility(View.INVISIBLE);
        activity.indexView.setVisibility(View.INVISIBLE);
        activity.lockLayout.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
