/*
 * Splash screen that prepares the app and then moves to the next screen. onCreate sets up a
 * full-screen window, starts image-cache file migration, updates upgrade flags and the stored
 * version in WallpaperPrefs, starts WallpaperService and a prefetch thread. navigateAfterSplash
 * then opens the welcome or main screen, waiting until the splash has been shown for its minimum
 * time. Posted delays go through one Handler, which is cleared in onDestroy.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.wallpaper.imagemanager.ImageCacheInitializer;
import com.evrovan.wallpaper.imagemanager.ListenerHandler;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

public class LaunchActivity extends Activity {
    private final long minSplashMillis = 500;
    /**
     * Set near the end of onCreate; navigateAfterSplash measures the elapsed splash time from it.
     */
    private long launchTime = 0;
    private ListenerHandler imageManager;
    final Handler handler = new Handler();


    /**
     * Navigate to WelcomeActivity or MainActivity1_4 after splash.
     *
     * @param targetActivity 1 for WelcomeActivity, otherwise MainActivity1_4
     * */
    final void navigateAfterSplash(final int targetActivity) {
        long currentTime = System.currentTimeMillis();
        long splashDuration = currentTime - launchTime;

        // If less than 500 ms has passed, a LaunchStepTask for the same target is posted after a
        // fixed 1000 ms and nothing is opened now.
        if (splashDuration < minSplashMillis) {
            final Runnable r = new LaunchStepTask(this, targetActivity);
            handler.postDelayed(r, 1000);

            return;
        }

        if (targetActivity == 1) {
            Intent intent = new Intent(LaunchActivity.this, WelcomeActivity.class);
            // Extras from the launching intent are forwarded, and the splash finishes so it is not
            // on the back stack.
            intent.putExtras(getIntent());
            startActivity(intent);
            LaunchActivity.this.finish();
        } else {
            Intent intent = new Intent(LaunchActivity.this, MainActivity1_4.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            LaunchActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        //init image cache
        imageManager = WallpaperApplication.getImageManager();
        ImageCacheInitializer.startFileMigration(getApplicationContext(), imageManager);

        // The old keys or one of the listed stored-version prefixes clear the pingbacked flag, so
        // the upgrade report below is sent on this launch.
        if (WallpaperPrefs.getInstance().hasPref("default_cate_id")
                || WallpaperPrefs.getInstance().hasPref("xiao_pei_zhi_date")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.2.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.3.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.3.1")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.4.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.5.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.6.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.7.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.8.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("1.8.1")
                || WallpaperPrefs.getInstance().getVersion().startsWith("2.0.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("2.1.0")
                || WallpaperPrefs.getInstance().getVersion().startsWith("2.2.0"))
        {
            WallpaperPrefs.getInstance().setUpgradeIsPingbacked(false);
        }
        //升级数据上报
        if (!WallpaperPrefs.getInstance().isUpgradeIsPingbacked()) {
            // The flag is set before the send, so report 51 goes out once per reset and is not
            // sent again on later launches.
            WallpaperPrefs.getInstance().setUpgradeIsPingbacked(true);//上报记录
            Pingback.getInstance().send(51);//上报
        }

        if(!WallpaperPrefs.getInstance().getVersion().startsWith("1.6.0"))
        {
            WallpaperPrefs.getInstance().setNeedShowNewGuideUi(true);
        }

        WallpaperPrefs.getInstance().setNeedShowNewGuideUi(false);
        // Removing the old keys means the first two checks above do not fire again on the next
        // launch.
        WallpaperPrefs.getInstance().remove("default_cate_id");
        WallpaperPrefs.getInstance().remove("xiao_pei_zhi_date");



        //升级后无论其是否上报 只要是新版本都进行当前版本的存储
        String newVersion= "2.3.0.0024";
        // Drops the part after the last dot: "2.3.0.0024" becomes "2.3.0", which is the value
        // stored and compared on later launches.
        String version=newVersion.substring(0,newVersion.lastIndexOf("."));
        WallpaperPrefs.getInstance().setVersion(version);


        // The timestamp is taken before the prefetch thread starts, so navigateAfterSplash never
        // sees the default of 0.
        launchTime = System.currentTimeMillis();

        Intent intent = new Intent(this, WallpaperService.class);
        // The extra tells the service that it was started from this launch screen.
        intent.putExtra("launch_activity", true);
        this.startService(intent);

        new LaunchPrefetchThread(this).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending LaunchStepTask so that no activity is started after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
