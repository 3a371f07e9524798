/*
 * Handles the lock-screen button on the image preview: it records operate position 2, does nothing
 * until the current image is ready, and then takes one of several paths. Where SystemUtils reports
 * basic wallpaper support, it applies the lock screen through the fragment, possibly after a
 * CustomDialog answered by LockDialogCallback, or opens SettingLockActivity. Otherwise it saves
 * the current bitmap through WallpaperSaver with a LockWallpaperHandler that holds the progress
 * dialog, or, in wallpaper mode 5, toggles the share panel or schedules DelayedDismissRunnable. A
 * pingback follows unless mode 4 finds external storage unavailable.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SettingLockActivity;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.datumgr.WallpaperSaver;
import com.evrovan.wallpaper.dialog.CustomDialog;
import com.evrovan.wallpaper.dialog.TextStyle;
import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class LockClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    LockClickListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Set before the readiness check, so the position is recorded even when the tap is then
        // ignored.
        this.fragment.setOperatePosition(2);

        if (this.fragment.isImageReady()) {
            if (SystemUtils.isBasicWallpaperSupported()) {

                // When the isLockSettingProcess flag is false, the else branch opens
                // SettingLockActivity with enter type 3, starts the lock service with type 2 and
                // applies the lock screen with false.
                if (WallpaperPrefs.getInstance().isLockSettingProcess()) {
                    // If lockIfEnabled returns true, the lock screen is applied at once. Otherwise
                    // a dialog asks first, and LockDialogCallback applies it on the right button.
                    if (LockController.lockIfEnabled(this.fragment.getActivity())) {
                        this.fragment.applyLockScreen(true);
                    } else {
                        // Any exception while building or showing the dialog is printed and
                        // swallowed, so the tap then has no visible effect apart from the pingback
                        // below.
                        try {

                            final CustomDialog cDialog = new CustomDialog(this.fragment.getActivity());
                            cDialog.setTexts(R.string.lock_setting, R.string.lock_query_msg, R.string.lock_query_cancel,
                                    R.string.lock_query_ok);
                            cDialog.show();
                            cDialog.setButtonStyle(TextStyle.BOLD);
                            cDialog.setCallback(new LockDialogCallback(LockClickListener.this));

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    final Intent intentSettingLock = new Intent(this.fragment.getActivity(), SettingLockActivity.class);
                    intentSettingLock.putExtra("key_enter_type", 3);
                    this.fragment.startActivity(intentSettingLock);
                    // overridePendingTransition must follow startActivity to give that launch the
                    // bottom-slide animation.
                    this.fragment.getActivity().overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.stay);
                    LockController.startServiceWithType(this.fragment.getActivity(), 2);
                    this.fragment.applyLockScreen(false);
                }

                {
                    // Code 107 is sent when the share panel is expanded and 97 otherwise; for
                    // loader types 5 and above the wallpaper manage id replaces the image id.
                    final int pingCode;

                    if (fragment.sharePanel.isExpanded()) {
                        pingCode = 107;
                    } else {
                        pingCode = 97;
                    }

                    final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
                    final DatuImageView iv = group.getIv();
                    final String imageId = iv.getImageId();
                    if (ImageLoader.getInstance().getType() >= 5) {
                        Pingback.getInstance().send(pingCode, iv.getWpManageId());
                    } else {
                        Pingback.getInstance().send(pingCode, imageId);
                    }

                }

            } else {
                // Wallpaper mode 5 goes to the else branch below, which toggles the share panel
                // instead of saving a bitmap.
                if (this.fragment.wallpaperMode != 5) {
                    final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
                    final DatuImageView iv = group.getIv();
                    final String imageId = iv.getImageId();

                    if (this.fragment.wallpaperMode == 4) {
                        // In mode 4 the save needs external storage: a state other than
                        // MEDIA_MOUNTED shows download_err and returns before any pingback is
                        // sent.
                        final String state = Environment.getExternalStorageState();

                        if (!state.equals(Environment.MEDIA_MOUNTED)) {
                            AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.download_err));
                            return;
                        } else if (state.equals(Environment.MEDIA_SHARED)) {
                            AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.download_err));
                            return;
                        } else if (state.equals(Environment.MEDIA_REMOVED)) {
                            AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.download_err));
                            return;
                        } else {
                            // The progress dialog is handed to LockWallpaperHandler, which
                            // receives the result of shareImage; the last argument is true in mode
                            // 4 and false in the other modes.
                            final AlertDialog pd = AppUtil.showProgressDialog(this.fragment.getActivity(),
                                    this.fragment.getString(R.string.is_loading_for_samsung), R.drawable.is_setting_wp);
                            final WallpaperSaver wpSave = new WallpaperSaver(this.fragment.getActivity());
                            wpSave.shareImage(iv.getCurBitmap(), new LockWallpaperHandler(fragment, pd), imageId, true);
                        }

                    } else {
                        final AlertDialog pd = AppUtil.showProgressDialog(this.fragment.getActivity(), this.fragment.getString(R.string.is_setting_lock_wp),
                                R.drawable.is_setting_wp);
                        final WallpaperSaver wpSave = new WallpaperSaver(this.fragment.getActivity());
                        wpSave.shareImage(iv.getCurBitmap(), new LockWallpaperHandler(fragment, pd), imageId, false);
                    }

                    {

                        // Same code choice as the supported path: 107 when expanded, 97 when
                        // collapsed, with the manage id for loader types 5 and above.
                        final int pingCode;

                        if (fragment.sharePanel.isExpanded()) {
                            pingCode = 107;
                        } else {
                            pingCode = 97;
                        }
                        if (ImageLoader.getInstance().getType() >= 5) {
                            Pingback.getInstance().send(pingCode, iv.getWpManageId());
                        } else {
                            Pingback.getInstance().send(pingCode, imageId);
                        }

                    }

                } else {
                    {

                        // An expanded panel expands the group image, marks needsRefresh and sends
                        // code 106; a collapsed panel sends code 8 and posts
                        // DelayedDismissRunnable after 350 ms.
                        final boolean exit = fragment.sharePanel.isExpanded();
                        final int pingCode;
                        if (exit) {
                            pingCode = 106;
                            fragment.sharePanel.expandGroupImage(fragment.currentPosition, fragment.dataCallback);
                            fragment.needsRefresh = true;
                        } else {
                            pingCode = 8;
                            // new Handler() binds to the looper of the calling thread, which for a
                            // click is the UI thread, so the runnable runs there too.
                            final Handler h = new Handler();
                            h.postDelayed(new DelayedDismissRunnable(this), 350);
                        }

                        final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);

                        final String imageId = group.getIv().getImageId();
                        Pingback.getInstance().send(pingCode, imageId);
                    }
                }

            }

        }

    }

}
