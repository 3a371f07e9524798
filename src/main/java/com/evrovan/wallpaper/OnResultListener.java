package com.evrovan.wallpaper;

/**
 * Callback that receives whether this is the first install.
 */
public interface OnResultListener {
    public abstract void onResult(boolean isFirstInsatll);
}
