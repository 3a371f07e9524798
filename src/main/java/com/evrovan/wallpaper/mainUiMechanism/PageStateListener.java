package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Callbacks a page gets when it is shown, hidden or asked to refresh.
 */
public interface PageStateListener {
    void onPageShown();
    void onPageHidden();
    void onRefresh();
}
