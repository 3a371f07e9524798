/*
 * Screen that hosts a PatternFragment for drawing a pattern and a SkinFragment for choosing its
 * look, with a SkinPresenter shared through getPresenter. onCreate reads TYPE_FUNCTION from the
 * launching intent, builds or restores the two fragments, and wires the info text, back button,
 * pattern area, mask and tip views. Fragment events come back through the PatternCallback and
 * PatternStateListener methods, which route them to the other fragment or to this activity's
 * views.
 */
package com.evrovan.wallpaper.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * 设置或验证密码模块。
 *
 */
public class SetOrVerifyPatternActivity extends FragmentActivity implements PatternCallback, PatternStateListener{
	
	PatternFragment patternFragment = null;
	SkinFragment skinFragment = null;
	private SkinPresenter presenter;
	int functionType;
	private TextView infoText;
	ImageView maskView;
	ImageView tipView;
	
	private View.OnClickListener infoClickListener = new InfoClickListener(this);
	private View.OnTouchListener touchListener = new PatternTouchListener(this);
	private View.OnClickListener maskClickListener = new MaskClickListener(this);
	private View.OnClickListener tipClickListener = new TipClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, after which Android no longer accepts window features.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_or_verify_pattern);
		
		infoText = (TextView) findViewById(R.id.textview_info);
		infoText.setOnClickListener(infoClickListener);
		
		presenter = new SkinPresenter(this);
		
		FrameLayout mFLSkin = (FrameLayout) findViewById(R.id.fl_skin);
		RelativeLayout.LayoutParams mSkinLayout = (RelativeLayout.LayoutParams) mFLSkin.getLayoutParams();
		// 110 dp converted to pixels plus 10 raw pixels; at a density of 2.0 that gives 230.
		mSkinLayout.height = AppUtil.dpToPx(this, 110) + 10;
		
		// Expects the launching intent to carry extras with TYPE_FUNCTION; type 0 also passes
		// KEY_PWD on to the pattern fragment.
		functionType = getIntent().getExtras().getInt("TYPE_FUNCTION");
		// Fragments are added only on a fresh start; after recreation the fragment manager
		// restores them, so they are looked up by container id instead of being added twice.
		if (savedInstanceState == null) {
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			patternFragment = new PatternFragment();
			Bundle b = new Bundle();
			b.putInt("TYPE_FUNCTION", functionType);
			if (functionType == 0) {
				b.putString("KEY_PWD", getIntent().getExtras().getString("KEY_PWD"));
			}
			patternFragment.setArguments(b);
			fm.add(R.id.ll_pattern, patternFragment);
		
			skinFragment = new SkinFragment();
			fm.add(R.id.fl_skin, skinFragment);
		
			fm.commit();
		} else {
			patternFragment = (PatternFragment) getSupportFragmentManager().findFragmentById(R.id.ll_pattern);
			skinFragment = (SkinFragment) getSupportFragmentManager().findFragmentById(R.id.fl_skin);
		}
		
		ImageView back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(new BackClickListener(this));
		LinearLayout mLLPattern = (LinearLayout) findViewById(R.id.ll_pattern);
		mLLPattern.setOnTouchListener(touchListener);
		
		maskView = (ImageView) findViewById(R.id.iv_mask);
		maskView.setOnClickListener(maskClickListener);

		tipView = (ImageView) findViewById(R.id.iv_tip);
		tipView.setOnClickListener(tipClickListener);
		// The tip is marked shown as soon as it is displayed, before the user dismisses it.
		if(WallpaperPrefs.getInstance().shouldShowPatternTip()){
			WallpaperPrefs.getInstance().setPatternTipShown();
			tipView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request 100 go to both fragments first, and only then is the presenter
		// refreshed.
		if (requestCode == 100) {
			skinFragment.onActivityResult(requestCode, resultCode, data);
			patternFragment.onActivityResult(requestCode, resultCode, data);
			presenter.refresh();
		}
	}
	
	@Override
	public void showInfo(String info) {
		infoText.setText(info);
	}

	@Override
	public void onPatternStart() {
		
	}
	@Override
	public void onPatternCompleted() {
		patternFragment.onPatternCompleted();
	}
	@Override
	public void onResetPattern() {
		skinFragment.onResetPattern();
	}
	
	public SkinPresenter getPresenter(){
		return presenter;
	}
	
	
	@Override
	public void onBackPressed() {
		// Back returns result 2 when functionType is 0 and 4 when it is 1; other types finish
		// without setting a result.
		if (functionType == 0) {
			setResult(2);
		} else if (functionType == 1) {
			setResult(4);
		}
		finish();
	}

	@Override
	public void showMask() {
		maskView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideMask() {
		// INVISIBLE keeps the mask's layout space, unlike GONE.
		maskView.setVisibility(View.INVISIBLE);
	}
}
