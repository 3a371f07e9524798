/*
 * Closes the wallpaper preview with result code 1, then applies the preview's exit animation pair.
 * The pair is set right after finish so that it applies to this close.
 */
package com.evrovan.wallpaper;

/**
 * Runnable to finish the activity.
 */
class FinishPreviewRunnable implements Runnable {

    final WallpaperPreviewActivity activity;

    FinishPreviewRunnable(WallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(1);
        activity.finish();
        activity.overridePendingTransition(R.anim.preview_image_stay, R.anim.preview_image_out_from_show);
    }
}
