/*
 * Completes the switch from the lock screen preview back to the home screen previews. When the
 * preceding animation ends, it hides lockLayout, shows the pager previews and the page indicator,
 * then starts the given animation on the pager. It does the reverse of
 * ShowPreviewAnimationListener.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/*
 * Handle desktop appearance animation
 */
class HidePreviewAnimationListener implements Animation.AnimationListener {

    final WallpaperPreviewActivity activity;
    private final AlphaAnimation fadeOut;

    HidePreviewAnimationListener(WallpaperPreviewActivity activity, AlphaAnimation fadeOut) {
        this.activity = activity;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.lockLayout.setVisibility(View.INVISIBLE);
        activity.pagerAdapter.setPreviewVisibility(View.VISIBLE);
        activity.indexView.setVisibility(View.VISIBLE);
        activity.viewPager.startAnimation(fadeOut);
    }
}
