/*
 * A full-screen share screen that shows the current wallpaper bitmap in the top half and an
 * editable share text below it. onCreate sizes its panels from the screen height and status bar
 * height, reads id, file_path and detail from the launching intent, and wires the click, text and
 * check listeners. Results from child activities are passed on to ActivityResultManager. Back and
 * finishWithAnimation both close the screen with RESULT_OK and a custom exit transition.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.data.ShareManager;
import com.evrovan.wallpaper.cache.WallpaperCache;
import com.evrovan.wallpaper.result.ActivityResultManager;
import com.evrovan.wallpaper.util.DensityUtil;
import com.evrovan.wallpaper.util.PreferenceHelper;

import java.util.Random;

public class ImageDetailActivity extends Activity {
	
	private ImageButton shareButton ;
	private ScrollViewIncludeEditText scrollView ;
	EditText shareEditText ;
	CheckBox watchCheckBox ;
	String imageId ; 
	private String filePath;
	TextView wordCount ; 
	
	private Handler handler = new DetailHandler(this);
	
	final void finishWithAnimation()
	{
		// The result is set before finish so the caller receives RESULT_OK. The transition is
		// overridden right after finish to replace the default exit animation.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.big_image_stay, R.anim.big_image_out_from_show);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data) ;
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//根据是否分享成功回到不同的activity
		if(ShareManager.getInstance().isShareFinished()){
			Intent intent = new Intent(ImageDetailActivity.this,MainActivity.class);
			PreferenceHelper.getInstance().setLaunchFlag(false);
			startActivity(intent);
			this.finish();
			return;
		}
		setContentView(R.layout.activity_image_detail);
		//隐藏Navigation Bar
		
		if (Build.VERSION.SDK_INT >= 14) {
			// The navigation bar is hidden only for these two model strings.
			if(Build.MODEL.equals("M040")||Build.MODEL.equals("M351")){
				View v = this.getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} 
		}
		
		
		//新建ui
		wordCount = (TextView)findViewById(R.id.tv_word_count) ;
		scrollView = (ScrollViewIncludeEditText)findViewById(R.id.sv_detail) ;
		scrollView.setInterceptTouchEvent(true);
		//修改点击监听
		scrollView.setFeedBackEv(false); 
		shareEditText = (EditText)findViewById(R.id.et_detail) ;
		shareButton = (ImageButton)findViewById(R.id.ib_share) ;
		watchCheckBox = (CheckBox)findViewById(R.id.cb_watch) ; 
		ImageView iv_sina_weibo = (ImageView)findViewById(R.id.iv_sina_weibo) ; 
		iv_sina_weibo.setSelected(true) ;
		
		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int sh = dm.heightPixels ;
		int sw = dm.widthPixels ; 
		
		
		
		
		//获取状态栏高度
		int resourceId = this
				.getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		// If the platform dimension cannot be found, 38 px is used as the status bar height.
		int statusBarHeight = (resourceId > 0) ? this.getResources()
				.getDimensionPixelSize(resourceId) : 38 ;
		
		RelativeLayout layoutDetail = (RelativeLayout)findViewById(R.id.layout_detail) ;
		ViewGroup.LayoutParams rllp = layoutDetail.getLayoutParams() ;
		
		//放到整个屏幕
		rllp.height = sh - statusBarHeight;
		
		// With sh = 1920, a 60 px status bar and dipToPx(76) returning 228, h = 960 + 60 + 228 =
		// 1248.
		int h = sh /2 + statusBarHeight+ DensityUtil.dipToPx(this, 76) ;
		scrollView.setRh(h);
		ImageView bg = (ImageView)findViewById(R.id.iv_panorama) ;
		RelativeLayout.LayoutParams bgll = (RelativeLayout.LayoutParams) bg.getLayoutParams();
		//宽度不变，高度一半
		bgll.height = sh /2;
		
		
		
		
		// getCurrentImage must already hold an image here, otherwise this line throws.
		Bitmap bm = WallpaperCache.getInstance().getCurrentImage().getCurBitmap() ;
		bg.setImageBitmap(bm);
		
		//设置编辑框的容器的大小
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.layout);
		RelativeLayout rlEdit = (RelativeLayout)findViewById(R.id.layout_edit);
		RelativeLayout.LayoutParams rlt = (RelativeLayout.LayoutParams) rlEdit.getLayoutParams() ;
		rlt.width = sw ;
		// Using the same example, if dipToPx(135) returns 405, the edit box is 960 - (60 + 405) =
		// 495 px high, and setEvH receives that value.
		rlt.height = sh / 2 - (statusBarHeight + DensityUtil.dipToPx(this, 135) );
		
		rlEdit.setLayoutParams(rlt);
		scrollView.setEvH(rlt.height) ;
		LinearLayout ll = (LinearLayout)findViewById(R.id.layout_share) ; 
		// The horizontal padding is a tenth of the screen width on each side, for example 108 px
		// at 1080 px wide.
		int p = sw /10 ;
		
		ll.setPadding(p, ll.getPaddingTop(), p, ll.getPaddingBottom());
		
		
		// getExtras returns null when the intent has no extras, so launching without them throws
		// here.
		imageId = getIntent().getExtras().getString("id") ;
		filePath = getIntent().getExtras().getString("file_path");
		bg.setOnClickListener(new PanoramaClickListener(this)) ;
		//退出detail
		ImageButton backButton = (ImageButton)findViewById(R.id.ib_back) ; 
		backButton.setOnClickListener(new BackClickListener(this)) ;
		shareEditText.addTextChangedListener(new ShareTextWatcher(this)) ; 
		//设置分享的监听
		shareButton.setOnClickListener(new ShareClickListener(this)) ;
		
		
		watchCheckBox.setOnCheckedChangeListener(new WatchCheckedListener(this)) ;
		
		String str = getIntent().getExtras().getString("detail");
		// A random number from 0 up to Integer.MAX_VALUE is formatted into weibo_share_content and
		// appended to the detail text.
		String r = getString(R.string.weibo_share_content, new Random().nextInt(Integer.MAX_VALUE)) ;
		str = str + r ;
		
		shareEditText.setText(str);
		shareEditText.requestFocus();
		//使得软键盘出现
		InputMethodManager imm = (InputMethodManager) shareEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up for the focused share field as soon as the screen
		// opens.
		imm.showSoftInput(shareEditText, InputMethodManager.SHOW_FORCED);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event goes through finishWithAnimation and is consumed. Repeat
		// events from a held key fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finishWithAnimation() ; 
			return true ; 
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

}
