/*
 * Frees image memory in the wallpaper preview when the user presses Home, and acts only when the
 * reason extra is "homekey". A missing reason, "recentapps" or any other reason does nothing. It
 * reads the fragment's viewPager, currentPosition, pagerAdapter and activity directly, so it must
 * be registered only while the fragment is attached and those fields are set up.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.WallpaperApplication;

/**
 * Listens for the close-system-dialogs broadcast. On the "homekey" reason it frees off-screen page
 * bitmaps and marks the preview as no longer showing.
 */
class HomeKeyReceiver2 extends BroadcastReceiver {

    final ImagePreviewFragment fragment;

    HomeKeyReceiver2(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if (reason.equals("homekey")) {
                    // Bitmap release runs only on API 14 and above, but the preview-showing flag
                    // below is cleared on every API level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // 释放非当前页的图片
                        int childCount = fragment.viewPager.getChildCount();
                        for (int i = 0; i < childCount; ++i) {
                            ImageViewGroup group = (ImageViewGroup) fragment.viewPager.getChildAt(i);
                            // Each pager child reports the adapter position it shows, and only the
                            // page equal to currentPosition keeps its bitmap.
                            int pos = group.getIv().getPosition();
                            if (pos != fragment.currentPosition) {
                                Bitmap bitmap = group.getIv().getCurBitmap();
                                // The time is stamped and the view's image and id are cleared
                                // before recycling, so the view no longer holds or reports the
                                // bitmap that is about to be freed.
                                group.getIv().setLastTime(System.currentTimeMillis());
                                group.getIv().setImageBitmap(null);
                                group.getIv().setImageId(null);
                                // A page with no bitmap, or one already recycled, is skipped.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                        // Marks the pager adapter for a refresh, because the pages cleared above
                        // now show no image.
                        fragment.pagerAdapter.setPendingRefresh(true);
                    }
                    ((WallpaperApplication) fragment.getActivity().getApplicationContext()).setPreviewShowing(false);
                } else if (reason.equals("recentapps")) {

                }
            }
        }
    }
}
