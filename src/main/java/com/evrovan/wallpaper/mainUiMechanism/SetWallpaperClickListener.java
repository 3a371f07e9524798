/*
 * Handles the set-wallpaper button: it records operate position 1 and, once the current image is
 * ready, sends a pingback, shows an is_setting_wp progress dialog and asks WallpaperSaver to set
 * the current bitmap as wallpaper. WallpaperSetHandler receives the outcome together with the
 * dialog.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.datumgr.WallpaperSaver;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

class SetWallpaperClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    SetWallpaperClickListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.setOperatePosition(1);
        if (this.fragment.isImageReady()) {
            final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
            final DatuImageView iv = group.getIv();

            final String imageId = iv.getImageId();

            {

                final int pingCode;

                // Code 104 is sent when the share panel is expanded and 4 otherwise, before the
                // wallpaper is set.
                if (fragment.sharePanel.isExpanded()) {
                    pingCode = 104;
                } else {
                    pingCode = 4;
                }
                Pingback.getInstance().send(pingCode, imageId);
            }
            final AlertDialog pd = AppUtil.showProgressDialog(this.fragment.getActivity(), this.fragment.getString(R.string.is_setting_wp), R.drawable.is_setting_wp);
            final WallpaperSaver wpSave = new WallpaperSaver(this.fragment.getActivity());
            wpSave.setWallpaper(iv.getCurBitmap(), new WallpaperSetHandler(fragment, pd), imageId);

        }

    }

}
