/*
 * Settings panel view that sizes its background and rows from the screen width once it is inflated
 * and initViews runs. It then attaches a click listener to each tool row and shows the wallpaper
 * count plus on/off text for lock state and shake. The update methods reread WallpaperPrefs and
 * WallpaperCacheUtil, so callers refresh the shown values by calling them after a change. Row
 * click listeners receive this view, and a listener set through setOnWpToolsViewListener is kept
 * in a package-visible field.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SwitchButton;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * NewApi is suppressed for the whole class; setBackground is still guarded by the API 16 check in
 * loadBackground.
 */
@SuppressLint("NewApi")
public class WpToolsView extends RelativeLayout {
	private int screenWidth;
	private int screenHeight;

	private TextView wpCountView;
	WpToolsViewListener listener = null;
	public final WpToolsStateUpdater stateListener = new WpToolsStateUpdater(
			this);
	Context context;

	public WpToolsView(Context context) {
		super(context);
		this.context = context;
	}

	public WpToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WpToolsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Must run after initViews has set screenWidth and the rl_bg height, because both the sample
	 * size and the final scale use them.
	 */
	private void loadBackground() {
		RelativeLayout layoutBg = (RelativeLayout) findViewById(R.id.rl_bg);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layoutBg
				.getLayoutParams();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the dimensions, so inSampleSize can be computed without
		// allocating the full bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.shake_bg, options);

		options.inSampleSize = AppUtil.calculateInSampleSize(options,
				screenWidth, p.height);
		options.inJustDecodeBounds = false;

		Bitmap bitmap0 = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.shake_bg, options);

		Bitmap bitmap;

		// If the sampled bitmap still exceeds the target in either dimension, it is scaled to
		// exactly screenWidth by the rl_bg height, which can change its aspect ratio.
		if (bitmap0.getWidth() > screenWidth || bitmap0.getHeight() > p.height) {
			bitmap = Bitmap.createScaledBitmap(bitmap0, screenWidth, p.height,
					false);
			// createScaledBitmap may return the same bitmap, so the source is recycled only when a
			// new one was made.
			if (bitmap != bitmap0) {
				bitmap0.recycle();
			}
		} else {
			bitmap = bitmap0;
		}

		BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext()
				.getResources(), bitmap);

		if (Build.VERSION.SDK_INT >= 16) {
			layoutBg.setBackground(bitmapDrawable);
		} else {
			layoutBg.setBackgroundDrawable(bitmapDrawable);
		}
	}

	/**
	 * Must be called after the layout is inflated, since every step looks views up by id; it also
	 * has to precede updateWpCount because it assigns wpCountView.
	 */
	public void initViews() {
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

		// Set rl_bg height.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.rl_bg))
				.getLayoutParams();
		// Keeps a 1080:800 width-to-height ratio; e.g. a 720-pixel-wide screen gives 720 * 800 /
		// 1080 = 533 after integer division.
		p.height = screenWidth * 800 / 1080;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((SwitchButton) findViewById(R.id.btn_switch))
				.getLayoutParams();
		// These rows share a right margin of one fifth of the width plus 20 dp; at 1080 pixels
		// that is 216 pixels plus 20 dp.
		lp.rightMargin = screenWidth / 5 + AppUtil.dpToPx(getContext(), 20);

		RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.rl0))
				.getLayoutParams();
		slp.rightMargin = screenWidth / 5;

		// Runs after the rl_bg height is set, because loadBackground reads that height.
		loadBackground();

		((ImageButton) findViewById(R.id.ib_scan))
				.setOnClickListener(new WpToolsFirstItemClickListener(this));

		RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.layout_count))
				.getLayoutParams();
		cp.rightMargin = screenWidth / 5 + AppUtil.dpToPx(getContext(), 20);

		WallpaperPrefs.getInstance().isLockState();
		((RelativeLayout) findViewById(R.id.rl_view_scan_images))
				.setOnClickListener(new WpToolsSecondItemClickListener(this));

		RelativeLayout.LayoutParams sp = (RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.layout_state))
				.getLayoutParams();
		sp.rightMargin = screenWidth / 5 + AppUtil.dpToPx(context, 20);

		RelativeLayout bs = ((RelativeLayout) findViewById(R.id.rl_view_lock_setting));
		// The lock setting row is hidden on devices without basic wallpaper support, but its click
		// listener is still attached.
		if (!SystemUtils.isBasicWallpaperSupported())
			bs.setVisibility(View.GONE);
		bs.setOnClickListener(new WpToolsThirdItemClickListener(this));

		updateWpState();

		((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.tv_status))
				.getLayoutParams()).rightMargin = screenWidth / 5
				+ AppUtil.dpToPx(context, 20);
		((RelativeLayout) findViewById(R.id.rl_shake_setting))
				.setOnClickListener(new WpToolsFourthItemClickListener(this));

		updateStatus();

		((RelativeLayout) findViewById(R.id.rl_create_shortcut))
				.setOnClickListener(new WpToolsFifthItemClickListener(this));

		((RelativeLayout) findViewById(R.id.rl_change_wp_source))
				.setOnClickListener(new WpToolsSixthItemClickListener(this));

		((RelativeLayout) findViewById(R.id.rl_feedback))
				.setOnClickListener(new WpToolsSeventhItemClickListener(this));

		((RelativeLayout) findViewById(R.id.rl_setting))
				.setOnClickListener(new WpToolsEighthItemClickListener(this));

		wpCountView = (TextView) findViewById(R.id.wp_count);

		updateWpCount();
	}

	public void updateWpCount() {
		// Counts cached wallpapers through WallpaperCacheUtil on each call; wpCountView must
		// already be set by initViews.
		wpCountView.setText(String.valueOf(WallpaperCacheUtil.countAll(context)));
	}

	public void updateWpState() {
		TextView tv = ((TextView) findViewById(R.id.wp_state));
		// A true lock state shows the on string and false shows the off string; updateStatus does
		// the same for the shake flag.
		if (WallpaperPrefs.getInstance().isLockState()) {
			tv.setText(R.string.switch_state_on);
		} else {
			tv.setText(R.string.switch_state_off);
		}
	}

	public void updateStatus() {
		TextView tv = ((TextView) findViewById(R.id.tv_status));

		if (WallpaperPrefs.getInstance().isShake()) {
			tv.setText(R.string.switch_state_on);
		} else {
			tv.setText(R.string.switch_state_off);
		}
	}

	public void setOnWpToolsViewListener(WpToolsViewListener listener) {
		this.listener = listener;
	}
}
