/*
 * Mutable left, top, right and bottom values tied to a SettingLockActivity owner. The constructor
 * stores them as given, without checking their order.
 */
package com.evrovan.wallpaper;

/**
 * Holds four integer bounds.
 */
public class ViewBounds {
    final SettingLockActivity owner;
    public int left, top, right, bottom;

    public ViewBounds(SettingLockActivity owner, int left, int top, int right, int bottom) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
