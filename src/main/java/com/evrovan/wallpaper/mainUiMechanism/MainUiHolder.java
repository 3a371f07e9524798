/*
 * Handles the download button of the image preview: it records operate position 0, and once the
 * current image is ready it sends a pingback and opens a downloading progress dialog. For loader
 * types 5 and above it only updates that dialog with a message through a new Handler; otherwise it
 * stores the dialog in the fragment and starts a SaveBitmapThread for the current DatuImageView.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

class MainUiHolder implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    MainUiHolder(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.setOperatePosition(0);
        if (this.fragment.isImageReady()) {
            final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);

            final DatuImageView iv = group.getIv();

            {
                // Code 105 is sent when the share panel is expanded and 6 otherwise; it goes out
                // before the save starts, so it is sent whatever the save's outcome.
                final boolean exit = fragment.sharePanel.isExpanded();
                final int pingCode;
                if (exit) {
                    pingCode = 105;
                } else {
                    pingCode = 6;
                }

                Pingback.getInstance().send(pingCode, iv.getImageId());
            }

            final AlertDialog pd = AppUtil.showProgressDialog(this.fragment.getActivity(), this.fragment.getString(R.string.downloading), R.drawable.is_downloading);
            if (ImageLoader.getInstance().getType() >= 5) {
                final Handler h = new Handler();
                AppUtil.updateProgressDialog(pd, this.fragment.getString(R.string.wall_lib_exixt_wallpaer), 0, h);
            } else {
                // The dialog is kept on the fragment only on this branch, where SaveBitmapThread
                // also receives it directly.
                this.fragment.progressDialog = pd;
                new SaveBitmapThread(this, iv, pd).start();
            }

        }
    }
}
