/*
 * Reacts to the end of a group's show animation by telling the group's layout manager which image
 * mode is now showing, then notifying an optional StateListener: onReady after the small image
 * appears, onDismiss after the big one.
 */
package com.evrovan.wallpaper;

import android.view.animation.Animation;

import com.evrovan.wallpaper.datumgr.StateListener;

class GroupAnimationListener implements Animation.AnimationListener {
    final ImageViewGroup group;
    private final StateListener listener;

    GroupAnimationListener(ImageViewGroup group, StateListener listener) {
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (group.imageMode == ImageType.SMALL_IMAGE) {
            group.layoutMgr.onSmallImageShown();
            if (listener != null) {
                listener.onReady();
            }
            // Reports the small image as loaded only when the view's status is already 2 when the
            // animation ends.
            if (group.imageView.getStatus() == 2) {
                group.layoutMgr.onSmallImageLoaded();
            }
        } else {
            group.layoutMgr.onBigImageShown();
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
