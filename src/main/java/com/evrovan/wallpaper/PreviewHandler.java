/*
 * Handles messages on the handler that loadTemplate gives to each ShareTask. For what == 1, it
 * shows the current page's template through the adapter's SharePanel, but only when the message
 * object matches that page's image id.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.ImageLoader;

class PreviewHandler extends Handler {

    final WallpaperPagerAdapter2 adapter;

    PreviewHandler(WallpaperPagerAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ImageViewGroup curItem = (ImageViewGroup) adapter.viewPager.findViewWithTag(adapter.currentPosition);
            if ((curItem != null) && (curItem.getIv().getImageId() != null)) {
                String curId = curItem.getIv().getImageId();
                // An exact id match always counts; for loader types 5 and up a substring match
                // also counts.
                if (curId.equals(msg.obj.toString())
                        || ((ImageLoader.getInstance().getType() >= 5) && curId.contains(msg.obj.toString()))) {
                    adapter.dataListener.showContent(curItem.getTemplate());
                }
            }
        }
    }

}
