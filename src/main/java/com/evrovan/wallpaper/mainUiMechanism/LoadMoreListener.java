/*
 * Called by MultiTypeAdapter when it builds the view for its last row.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface LoadMoreListener {
    public void onLoadMore();
}
