/*
 * Adapts an Animation.AnimationListener to a DoneCallback. Only the end event is forwarded; start
 * and repeat events are ignored. The wrapper is kept alongside for package code.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.Animation;

class BkgAnimationListener implements Animation.AnimationListener {
    final CameraBkgWrapper wrapper;
    private final DoneCallback endListener;

    BkgAnimationListener(final CameraBkgWrapper wrapper, final DoneCallback listener) {
        this.wrapper = wrapper;
        this.endListener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        endListener.onDone();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
