/*
 * Full-screen preview of the current wallpaper as the home and lock screens would show it. If the
 * repository is empty, onCreate sends the user to MainActivity1_4 and finishes. Otherwise it
 * measures the screen, scrolls the wallpaper layout to half the screen width and shows
 * ImageLoader's current bitmap. It then sets up the ViewPager with page index drawables and
 * registers with the app's MessageDispatcher. Each download or save callback deletes tempFile.
 * Back runs exitWithAnimation, which scrolls and fades the view and then finishes through a
 * delayed runnable.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.datumgr.LinearLayoutWithScroller;
import com.evrovan.wallpaper.imagemanager.ImageManagerListener;
import com.evrovan.wallpaper.imagemanager.MessageDispatcher;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.FlagStore;

import java.io.File;

public class WallpaperPreviewActivity extends Activity implements
		ImageManagerListener {

	int screenWidth;

	private int screenHeight;

	private ImageViewWP wallpaperView;
	
	ViewPager viewPager;	

	LinearLayoutWithScroller scrollLayout;

	LinearLayout lockLayout;

	WallpaperPagerAdapter pagerAdapter = null;

	ImageView indexView;

	boolean pagerVisible = true;

	int touchSlop = 0;

	int initialPage = 1;
	
	String wallpaperId = "";

	MessageDispatcher wallpaperManager;

	File tempFile;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	private final int defaultPage = 1;

	/**
	 * Fades the pager out over animDuration. setFillAfter keeps it at alpha 0 after the fade ends.
	 * The fade-in animation is not started here; it goes to the listener set on the fade-out.
	 */
	final void hidePager() {
		AlphaAnimation enterAnim = new AlphaAnimation(0, 1);
		enterAnim.setDuration(animDuration);
		enterAnim.setFillAfter(true);

		AlphaAnimation alphaOutAnimation = new AlphaAnimation(1, 0);
		alphaOutAnimation.setDuration(animDuration);
		alphaOutAnimation.setFillAfter(true);
		alphaOutAnimation.setAnimationListener(new ShowPreviewAnimationListener(
				this, enterAnim));
		viewPager.startAnimation(alphaOutAnimation);
	}

	/**
	 * Same fade-out as hidePager, applied to the lock screen layout with
	 * HidePreviewAnimationListener.
	 */
	final void hideLock() {
		AlphaAnimation enterAnim = new AlphaAnimation(0, 1);
		enterAnim.setDuration(animDuration);
		enterAnim.setFillAfter(true);

		AlphaAnimation alphaOutAnimation = new AlphaAnimation(1, 0);
		alphaOutAnimation.setDuration(animDuration);
		alphaOutAnimation.setFillAfter(true);
		alphaOutAnimation
				.setAnimationListener(new HidePreviewAnimationListener(this,
						enterAnim));
		lockLayout.startAnimation(alphaOutAnimation);
	}

	/**
	 * Maps pages 0, 1 and 2 to their index drawables. Any other index returns -1.
	 */
	public int getPageIndexDrawable(int index) {
		int res = -1;
		switch (index) {
		case 0:
			res = R.drawable.page_index_0;
			break;
		case 1:
			res = R.drawable.page_index_1;
			break;
		case 2:
			res = R.drawable.page_index_2;
			break;
		}
		return res;
	}

	private final int animDuration = 200;

	/**
	 * Scrolls from the current position back to screenWidth / 2. For example, width 1080 and
	 * scrollX 300 give dx = 540 − 300 = 240 over 200 ms. The content also fades out, and
	 * FinishPreviewRunnable is posted after the same 200 ms so finishing follows the animation.
	 */
	public void exitWithAnimation() {
		int scrollX = screenWidth / 2;
		scrollLayout.getScroller().startScroll(scrollLayout.getScrollX(), 0, scrollX
				- scrollLayout.getScrollX(), 0, animDuration);
		scrollLayout.invalidate();
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(animDuration);
		alpha.setFillAfter(true);
		RelativeLayout rlBg = (RelativeLayout) findViewById(R.id.rl_content);
		rlBg.startAnimation(alpha);

		new Handler().postDelayed(new FinishPreviewRunnable(this),
				animDuration);
	}

	private View.OnTouchListener touchListener = new PreviewTouchListener(this);

	ViewPager.OnPageChangeListener pageChangeListener = new PreviewPageChangeListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In this branch none of the views, the adapter or the dispatcher is set, which is why
		// onDestroy checks for null first.
		if (WallpaperRepository.getInstance().isEmpty()) {
			Intent intent = new Intent(WallpaperPreviewActivity.this,
					MainActivity1_4.class);
			FlagStore.getInstance().setEnabled(false);
			startActivity(intent);
			this.finish();
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_wallpaper_preview);

			indexView = (ImageView) findViewById(R.id.iv_index);
			touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			scrollLayout = (LinearLayoutWithScroller) findViewById(R.id.layout_wp);
			// The start offset matches the target that exitWithAnimation scrolls back to.
			scrollLayout.scrollTo(screenWidth / 2, 0);

			wallpaperView = (ImageViewWP) findViewById(R.id.iv_wp);
			wallpaperView.setScreenW(screenWidth);
			wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewPager = (ViewPager) findViewById(R.id.vp_app_icon);

			lockLayout = (LinearLayout) findViewById(R.id.layout_lock);

			Intent intent = this.getIntent();

			wallpaperId = intent.getStringExtra("id");
			wallpaperManager = WallpaperApplication.getInstance()
					.getWallpaperManager();
			wallpaperManager.addListener(this);

			Button setWallpaper = (Button) findViewById(R.id.ib_bottom_icon);
			setWallpaper.setOnClickListener(new SetWallpaperClickListener(this));

			// The adapter is null in a new instance. The page 1 index drawable matches
			// initialPage, which is 1.
			if (pagerAdapter == null) {
				pagerAdapter = new WallpaperPagerAdapter(this);
				viewPager.setAdapter(pagerAdapter);

				viewPager.setOnPageChangeListener(pageChangeListener);

				viewPager.setOnTouchListener(touchListener);

				indexView.setBackgroundResource(R.drawable.page_index_1);
			}
			Bitmap bitmap = ImageLoader.getInstance().getImageView()
					.getCurBitmap();
			wallpaperView.setImageBitmap(bitmap);
			// An OutOfMemoryError while loading the preview backgrounds is swallowed, so the
			// preview still opens without them and setCurrentItem still runs.
			try {
				pagerAdapter.setPreviewBackgrounds();
				lockLayout.setBackgroundResource(R.drawable.lock_screen_preview);
			} catch (OutOfMemoryError error) {

			}
			viewPager.setCurrentItem(initialPage);
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wallpaperManager != null)
			wallpaperManager.removeListener(this);
		// wallpaperView is set only in the non-empty branch of onCreate, where lockLayout and
		// pagerAdapter are set too. The bitmaps and backgrounds are released here.
		if (wallpaperView != null) {
			wallpaperView.setImageBitmap(null);
			// setBackground exists from API 16. Older versions use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				lockLayout.setBackground(null);
			} else {
				lockLayout.setBackgroundDrawable(null);
			}

			pagerAdapter.clearPreviewBackgrounds();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, starts the exit. Returning true consumes
		// the key, so the default immediate finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the app-wide dispatcher again and registers this listener each time the activity
		// resumes.
		wallpaperManager = WallpaperApplication.getInstance()
				.getWallpaperManager();
		wallpaperManager.addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onNotice(String msg) {

	}

	@Override
	public void onSdCardShared() {
		// Each dispatcher outcome below deletes the temporary file, if any, and most also clear
		// the reference.
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}

	@Override
	public void onAlreadySaved(WallpaperInfo info) {
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}

	@Override
	public void onDownloadSaved(WallpaperInfo i) {
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}

	}

	@Override
	public void onSdCardUnavailable() {
		if (tempFile != null) {
			tempFile.delete();
		}

	}

	@Override
	public void onLoadError() {
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}

	}

	@Override
	public void onDownloadFailed(WallpaperInfo info) {
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}

}
