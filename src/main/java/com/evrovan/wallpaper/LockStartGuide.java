/*
 * Shows a lock-screen guide whose top and bottom regions are sized by a LockGuideLayoutHelper. The
 * same helper is then handed to the LockGuideViewGroup. Tapping iv1 opens MainActivity1_4 and
 * tapping ib_enter opens SettingLockActivity, and either way this activity finishes. onDestroy
 * releases the view group.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.lockGuideViews.LockGuideLayoutHelper;
import com.evrovan.wallpaper.lockGuideViews.LockGuideViewGroup;
import com.evrovan.wallpaper.util.FlagStore;

public class LockStartGuide extends Activity implements View.OnClickListener
{
	private static final String TAG = LockStartGuide.class.getSimpleName();

	private LockGuideLayoutHelper layoutHelper;

	/**
	 * Uses layoutHelper, so it must be called after onCreate constructs it. Both views must sit in
	 * LinearLayout parents for these casts.
	 */
	public void applyLayoutHeights()
	{
		RelativeLayout rl0 = (RelativeLayout) findViewById(R.id.right_top);
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.buttom_layout);

		LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) rl0.getLayoutParams();
		lp0.height = layoutHelper.getTopHeight();

		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) rl1.getLayoutParams();
		lp1.height = layoutHelper.getBottomHeight();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv1:
			Intent intent = new Intent(this, MainActivity1_4.class);
			startActivity(intent);
			// The flag is enabled only on the path to the main activity, not on the path to
			// settings.
			FlagStore.getInstance().setEnabled(true);
			finish();
			// Called after finish so that the given animations replace the default transition.
			overridePendingTransition(R.anim.in_to_show, R.anim.out_from_show);
			break;
		case R.id.ib_enter:
			Intent intent2 = new Intent(this, SettingLockActivity.class);
			// Enter type 1 marks this launch origin. MainActivity1_4.openLockSetting passes 2.
			intent2.putExtra("key_enter_type", 1);
			startActivity(intent2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		View v = View.inflate(this, R.layout.le_share1, null);
		setContentView(v);

		findViewById(R.id.ib_enter).setOnClickListener(this);
		findViewById(R.id.iv1).setOnClickListener(this);

		layoutHelper = new LockGuideLayoutHelper(this);
		// The heights are applied before the view group initialises from the same helper.
		applyLayoutHeights();
		LockGuideViewGroup vg = (LockGuideViewGroup) findViewById(R.id.vg);
		vg.setViewRectAndInit(layoutHelper);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Looks the view up again rather than keeping a field; it is the instance that onCreate
		// initialised.
		LockGuideViewGroup vg = (LockGuideViewGroup) findViewById(R.id.vg);
		vg.release();
	}

}
