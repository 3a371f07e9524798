/*
 * Handles the Weibo entry of the share popup: it dismisses the PopupWindow held in the clicked
 * view's tag, then, if the current image is ready, shows a weibo_sharing toast and runs a
 * SaveWallpaperTask with argument 0 on the current bitmap.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.PopupWindow;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.datumgr.SaveWallpaperTask;
import com.evrovan.wallpaper.util.AppUtil;

class WeiboShareListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    WeiboShareListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // A missing tag or one that is not a PopupWindow makes the dismiss throw; the exception is
        // only printed, so the share still goes ahead.
        try {
            ((PopupWindow) v.getTag()).dismiss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (this.fragment.isImageReady()) {
            AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.weibo_sharing));
            final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
            final DatuImageView iv = group.getIv();

            final SaveWallpaperTask saveTask = new SaveWallpaperTask(this.fragment.getActivity(), iv.getCurBitmap(),
                    this.fragment.sharePanel, this.fragment.wechatShare, iv.getImageId());
            saveTask.execute(0);
        }

    }
}
