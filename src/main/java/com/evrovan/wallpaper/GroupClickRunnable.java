/*
 * Runs a delayed action for a press on an ImageViewGroup, reading and updating the group's shared
 * touch fields, and does nothing unless touchState is 0. In big-image mode it zooms only if the
 * finger stayed within touchSlop and the image status is 2. In small-image mode it forwards the
 * last touch point to the layout manager as a click.
 */
package com.evrovan.wallpaper;

import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.evrovan.wallpaper.util.Pingback;

class GroupClickRunnable implements Runnable {
    final ImageViewGroup group;

    GroupClickRunnable(ImageViewGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        if (this.group.touchState == 0) {
            if (this.group.imageMode == ImageType.BIG_IMAGE) {
                float disX = Math.abs(this.group.lastX - this.group.touchDownX);
                float disY = Math.abs(this.group.lastY - this.group.touchDownY);
                if ((disX <= this.group.touchSlop) && (disY <= this.group.touchSlop)
                        && (this.group.imageView.getStatus() == 2)) {
                    AnimationSet zoomIn = (AnimationSet) AnimationUtils.loadAnimation(this.group.getContext(),
                            R.anim.long_press_anim);
                    // Lays the view out at twice the screen width, centred, before the animation
                    // starts. For example, on a 1080-wide screen the left edge is -540 and the
                    // right edge is 1620.
                    this.group.imageView.layout(-this.group.screenWidth / 2, 0, this.group.screenWidth * 3 / 2,
                            this.group.screenHeight);
                    this.group.imageView.startAnimation(zoomIn);
                    // Sets a new touchState so a later run of this runnable does nothing until the
                    // state returns to 0.
                    this.group.touchState = 2;
                    Pingback.getInstance().send(24, this.group.imageView.getImageId());
                }
            } else if (this.group.imageMode == ImageType.SMALL_IMAGE) {
                group.touchState = 3;
                group.layoutMgr.dispatchClick((int) this.group.lastX, (int) this.group.lastY);
            }
        }
    }
}
