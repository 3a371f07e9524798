/*
 * Answers state changes of the preview flow. onReady sends pingback 7 for the current image and
 * expands the share panel; onDismiss hands the current DatuImageView to the ImageLoader and opens
 * WallpaperPreviewActivity for a result with request code 2 and the image id, using the big-image
 * animation.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperPreviewActivity;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.datumgr.StateListener;
import com.evrovan.wallpaper.util.Pingback;

class PreviewStateListener implements StateListener {
    final ImagePreviewFragment fragment;

    PreviewStateListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
        final DatuImageView iv = group.getIv();
        Pingback.getInstance().send(7, iv.getImageId());

        fragment.sharePanel.setExpanded(true);

    }

    @Override
    public void onDismiss() {
        final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
        final DatuImageView iv = group.getIv();
        // Only the id goes in the intent; the view itself is passed by setting it on the
        // ImageLoader singleton before the activity starts.
        ImageLoader.getInstance().setImageView(iv);
        final Intent intent = new Intent(this.fragment.getActivity(), WallpaperPreviewActivity.class);
        intent.putExtra("id", iv.getImageId());
        this.fragment.startActivityForResult(intent, 2);
        this.fragment.getActivity().overridePendingTransition(R.anim.big_image_in_to_show, R.anim.big_image_stay);
    }
}
