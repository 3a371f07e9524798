/*
 * Callback with one no-argument method that returns nothing.
 */
package com.evrovan.wallpaper;

public interface OnActionListener {
    public abstract void onAction();
}
