/*
 * Settings screen for the shake feature. onCreate sets the toggle from WallpaperPrefs.isShake()
 * and the seek bar from the stored shake accuracy, then passes user changes to ShakeSwitchListener
 * and ShakeSeekBarListener. Seek bar progress and stored accuracy convert in steps of 0.15. Both
 * the back key and the ib_back button leave with a slide-out transition.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.wallpaper.util.WallpaperPrefs;

public class SettingShakeActivity extends Activity implements
		View.OnClickListener {

	private final static String TAG = SettingLockActivity.class
			.getSimpleName();

	private RelativeLayout switchLayout;

	private SwitchButton shakeSwitch;

	
	/**
	 * Maps integer seek bar progress to accuracy in 0.15 steps, so progress 10 gives 1.5.
	 */
	float toAccuracy(int progress) {
		return progress * 0.15f;
	}

	/**
	 * Inverse of toAccuracy. The cast truncates toward zero, so an accuracy between steps drops to
	 * the lower one: 0.4 / 0.15 ≈ 2.67 gives progress 2.
	 */
	private int toProgress(float accuracy) {
		return (int) (accuracy / 0.15);
	}
	
	private void initAccuracyBar() {
		SeekBar accuracyBar = (SeekBar) this.findViewById(R.id.accuracy_shake);
		accuracyBar.setProgress(toProgress(WallpaperPrefs.getInstance().getShakeAccuracy()));
		accuracyBar
				.setOnSeekBarChangeListener(new ShakeSeekBarListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_shake);

		findViewById(R.id.ib_back).setOnClickListener(this);

		switchLayout = (RelativeLayout) findViewById(R.id.btn_swicth);
		shakeSwitch = (SwitchButton) switchLayout
				.findViewById(R.id.push_swicth);
		((TextView) switchLayout.findViewById(R.id.tv_title))
				.setText(R.string.shake);

		if (WallpaperPrefs.getInstance().isShake()) {
			shakeSwitch.setChecked(true);
		} else {
			shakeSwitch.setChecked(false);
		}

		// The listener is attached only after the restored state is set, so that restore is not
		// reported through it.
		shakeSwitch.setOnCheckedChangeListener(new ShakeSwitchListener(this));

		initAccuracyBar();

	}

	

	
}
