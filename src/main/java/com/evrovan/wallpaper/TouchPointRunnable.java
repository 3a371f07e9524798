/*
 * Delayed single-tap action that clears the group's doubleTapPending flag and passes the stored
 * point to onTapText. setPoint must be called first, or the point is (-1, -1).
 */
package com.evrovan.wallpaper;

class TouchPointRunnable implements Runnable {
    final ImageViewGroup group;
    private float pointX;
    private float pointY;

    TouchPointRunnable(ImageViewGroup group) {
        this.group = group;
        this.pointX = -1;
        this.pointY = -1;
    }

    public void setPoint(float x, float y) {
        this.pointX = x;
        this.pointY = y;
    }

    @Override
    public void run() {
        group.doubleTapPending = false;
        group.layoutMgr.onTapText((int) this.pointX, (int) this.pointY);
    }
}
