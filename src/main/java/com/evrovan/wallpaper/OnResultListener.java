package com.evrovan.wallpaper;

/**
 * Callback that receives whether the image view switched to big image mode.
 */
public interface OnResultListener {
    public abstract void onResult(boolean isBigImage);
}
