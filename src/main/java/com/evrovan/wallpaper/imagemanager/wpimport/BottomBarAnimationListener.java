/*
 * Completes the bottom bar's slide-out: only when the animation ends does it set the bar GONE and
 * disabled, so the bar stays visible while it slides. Start and repeat events are ignored.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.view.View;
import android.view.animation.Animation;

class BottomBarAnimationListener implements Animation.AnimationListener {

        BottomBarAnimationListener(SystemAlbumThumbListActivity activity) {
            this.activity = activity;
        }

        final SystemAlbumThumbListActivity activity;

        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.bottomBar.setVisibility(View.GONE);
            activity.bottomBar.setEnabled(false);
        }
    }
