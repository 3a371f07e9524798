/*
 * Mutable edges that WpSwitchImageView fills from its frame, shifts and then relays out with.
 */
package com.evrovan.wallpaper.lock.views;

class TouchRect {
    final WpSwitchImageView owner;
    int top, left, bottom, right;

    TouchRect(final WpSwitchImageView owner) {
        this.owner = owner;
    }
}
