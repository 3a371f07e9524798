/*
 * Makes the given bar visible and enabled only when its animation ends; animation start and repeat
 * are ignored, so the bar's state before the end is whatever the caller set.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows and enables a bottom bar once its slide-in animation ends.
 */
public class ShowAnimationListener implements Animation.AnimationListener {
    private final View bar;

    public ShowAnimationListener(View bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.setVisibility(View.VISIBLE);
        bar.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
