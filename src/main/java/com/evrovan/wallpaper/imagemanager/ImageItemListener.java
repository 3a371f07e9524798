/*
 * Handles taps on items in the image manager list. When the static editMode is 0, a tap opens a
 * preview. Otherwise a tap or long press toggles the item in the static selectionManager. A long
 * press in mode 0 also switches to edit mode. Each path ends by refreshing the activity's views,
 * and a retry request restarts the download and updates the title.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.Logger;

class ImageItemListener implements ImageActionListener {
    final ImageManageActivity activity;

    ImageItemListener(ImageManageActivity imageManageActivity) {
        activity = imageManageActivity;
    }

    @Override
    public void onItemClick(int index) {
        if (ImageManageActivity.editMode == 0) {
            activity.startActivity(activity.createPreviewIntent(index));
            // The new screen slides in with in_to_top while the current one stays in place.
            activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
        } else {
            // The index is an adapter position, so adapter items must still hold the list the row
            // was built from.
            WallpaperInfo wallpaperinfo = (WallpaperInfo) activity.adapter.getItems().get(index);
            if (ImageManageActivity.selectionManager.isSelected(wallpaperinfo)) {
                ImageManageActivity.selectionManager.removeItem(wallpaperinfo, "");
            } else {
                ImageManageActivity.selectionManager.addItem(wallpaperinfo, "");
            }
            // The redraw updates the selected state of the rows after the toggle.
            activity.adapter.notifyDataSetChanged();
        }
        Logger.info(ImageManageActivity.TAG, (new StringBuilder("index=")).append(index).toString());
        activity.refreshViews();
    }

    @Override
    public void onItemLongClick(int index) {
        WallpaperInfo wallpaperinfo = (WallpaperInfo) activity.adapter.getItems().get(index);
        // A long press in browse mode switches to edit mode and selects that item in the same
        // step.
        if (ImageManageActivity.editMode == 0) {
            ImageManageActivity.editMode = 1;
            ImageManageActivity.selectionManager.addItem(wallpaperinfo, "");
        } else if (ImageManageActivity.selectionManager.isSelected(wallpaperinfo)) {
            ImageManageActivity.selectionManager.removeItem(wallpaperinfo, "");
        } else {
            ImageManageActivity.selectionManager.addItem(wallpaperinfo, "");
        }
        activity.refreshViews();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryDownload(WallpaperInfo wallpaperinfo) {
        activity.downloadFlyItem(wallpaperinfo);
        // The pending bind list is cleared after the download is queued, then the title is
        // recomputed.
        BindTaskRegistry.clearPendingBindList();
        activity.updateTitle();
    }
}
