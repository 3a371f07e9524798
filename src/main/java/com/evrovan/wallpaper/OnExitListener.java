/*
 * Callback the pager adapter passes to each ImageViewGroup through setOnExitListener.
 */
package com.evrovan.wallpaper;

public interface OnExitListener {

    public void onExit();
}
