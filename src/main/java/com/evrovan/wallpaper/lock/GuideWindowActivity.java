/*
 * Shows a guide overlay for the lock settings, chosen by intent extras. With guidetype 1 a finger
 * image is placed at the top_margin extra and a tap returns result 100; with guidetype 2 the
 * showtype extra picks one of four guide layouts and a tap just closes.
 * SettingLockActivity.lockGuideShowing is true from onCreate until onDestroy, and launch mode 0
 * closes the activity in onCreate and onResume.
 */
package com.evrovan.wallpaper.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SettingLockActivity;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.Logger;

public class GuideWindowActivity extends Activity {
	private static final String TAG = GuideWindowActivity.class.getSimpleName();
	private ImageView guideFinger;
	private RelativeLayout guideLayout;
	private int guideType;
	private int topMargin;
	private RelativeLayout rootView;
	private int showType = 0;

	private void setupShowTypeGuide() {
		guideFinger.setVisibility(View.GONE);
		// The field's 0 is the default, so a missing or unknown showtype inflates nothing and
		// leaves guideLayout null.
		showType = getIntent().getIntExtra("showtype", showType);
		switch (showType) {
		case 1:
			// With attachToRoot true, inflate returns rootView itself, so the click listener set
			// below lands on the root view.
			guideLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.setting_lock_guide_normal_nun, rootView,
					true);
			break;
		case 2:
			guideLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.setting_lock_guide_develop_miui,
					rootView, true);
			break;
		case 3:
			guideLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.setting_lock_guide_float_miui,
					rootView, true);
			break;
		case 4:
			guideLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.setting_lock_guide_auto_start_miui,
					rootView, true);
			break;
		}
		if (guideLayout != null) {
			guideLayout.setOnClickListener(new FinishClickListener(this));
		}
	}

	private void setupMarginGuide() {
		guideFinger.setVisibility(View.VISIBLE);
		topMargin = getIntent().getIntExtra("top_margin", 0);
		rootView.setOnClickListener(new ResultClickListener(this));
		// The cast needs the finger image to sit directly in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideFinger.getLayoutParams();
		params.topMargin = topMargin;
		guideFinger.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SettingLockActivity.lockGuideShowing = true;
		if (WallpaperApplication.getInstance().launchMode == 0) {
			// finish() does not return from onCreate, so the layout below is still built before
			// the activity closes.
			finish();
		}
		setContentView(R.layout.activity_guide_setting_lock);
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		guideFinger = (ImageView) findViewById(R.id.guide_finger);
		guideType = getIntent().getIntExtra("guidetype", guideType);
		if (guideType == 1) {
			setupMarginGuide();
		} else if (guideType == 2) {
			setupShowTypeGuide();
		}
	}

	@Override
	protected void onDestroy() {
		SettingLockActivity.lockGuideShowing = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Logger.info(TAG, "onResume");
		if (WallpaperApplication.getInstance().launchMode == 0) {
			finish();
		}
		super.onResume();
	}
}
