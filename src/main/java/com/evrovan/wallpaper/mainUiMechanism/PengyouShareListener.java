/*
 * Handles the "pengyou" entry of the share popup: it dismisses the PopupWindow stored as the
 * clicked view's tag, then, if the current image is ready, runs a SaveWallpaperTask on the current
 * bitmap with argument 2 and sends pingback 56 tagged "pengyou".
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.PopupWindow;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.datumgr.SaveWallpaperTask;
import com.evrovan.wallpaper.util.Pingback;

class PengyouShareListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    PengyouShareListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // A missing tag or one that is not a PopupWindow makes the dismiss throw; the exception is
        // printed and the share still goes ahead.
        try {
            ((PopupWindow) v.getTag()).dismiss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (this.fragment.isImageReady()) {
            final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
            final DatuImageView iv = group.getIv();

            final SaveWallpaperTask saveTask = new SaveWallpaperTask(this.fragment.getActivity(), iv.getCurBitmap(),
                    this.fragment.sharePanel, this.fragment.wechatShare, iv.getImageId());
            saveTask.execute(2);
            Pingback.getInstance().send(56, "pengyou", iv.getImageId());
        }

    }
}
