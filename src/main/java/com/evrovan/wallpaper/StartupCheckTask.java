/*
 * Decides where the splash screen goes next; it runs on the UI thread after LaunchPrefetchThread.
 * The checks run in a fixed order: launch from push, the lock guide, the server promotion, the
 * share guide, and otherwise the bitmap cache load. The first check that matches wins and returns.
 * Guide and promotion screens are opened one second later through the activity's handler, and the
 * cache paths continue in a handler that picks the navigation step.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.BitmapCache;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class StartupCheckTask implements Runnable {
    final LaunchActivity activity;
    private boolean showActivity;
    String activityUrl;

    public StartupCheckTask(LaunchActivity activity, boolean showActivity, String activityUrl) {
        this.activity = activity;
        this.showActivity = showActivity;
        this.activityUrl = activityUrl;
    }

    @Override
    public void run() {
        // A push launch skips all guides and the promotion and goes straight to the cache load.
        if (((WallpaperApplication)activity.getApplicationContext()).pushLaunched) {
            BitmapCache.getInstance().load(new StartupCheckHandler(this));
            return;
        }
        // The lock guide flag is cleared before the guide is posted, so it shows at most once.
        // This happens only where the basic wallpaper support check passes; otherwise the flag
        // stays set and the later checks run.
        if (WallpaperPrefs.getInstance().isShowLockStartGuide()) {
            if (SystemUtils.isBasicWallpaperSupported()) {
                WallpaperPrefs.getInstance().setShowLockStartGuide(false);
                activity.handler.postDelayed(new LaunchLockGuideTask(this), 1000);
                return;
            }
        }
        // Both the server flag and a live network are needed; without a network the promotion is
        // skipped and the guide check runs instead.
        if (this.showActivity && AppUtil.hasActiveNetwork(activity)) {
            activity.handler.postDelayed(new LaunchPushWebTask(this), 1000);
            return;
        }
        boolean shouldShowGuide = WallpaperPrefs.getInstance().shouldShowGuide();
        if (shouldShowGuide) {
            WallpaperPrefs.getInstance().setNeedShowNewGuideUi(false);
            activity.handler.postDelayed(new LaunchShareGuideTask(this), 1000);
            return;
        }
        // Default path: StartupResultHandler turns the load result into navigation step 1 or 0.
        BitmapCache.getInstance().load(new StartupResultHandler(this));
    }
}
