/*
 * Builds the about screen once in onCreate. The icon is placed a fixed fraction of the way down
 * the screen, and the whole disclaimer string becomes one gray clickable link carrying request
 * parameters from AppUtil. A trimmed version label is shown, and clicks anywhere on the root
 * layout go to AboutClickListener.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.util.AppUtil;

public class AboutActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// 获取状态栏高度
		int statusBarHeight = 38;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
		// The status bar height is subtracted from a fifth of the screen height; for example a
		// 1920-pixel screen with a 72-pixel bar gives 384 - 72 = 312.
		lp.topMargin = screenHeight / 5 - statusBarHeight;
		iv_icon.setLayoutParams(lp);

		String content = getString(R.string.declaimer);
		final SpannableString sp = new SpannableString(content);
		
		String url = "http://wallpaper.example/deal?" + AppUtil.getRequestParams();
		URLSpan urlSpan = new URLSpan(url);
		// Both spans cover the full text, so a tap anywhere on it follows the link.
		sp.setSpan(urlSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.rgb(0xbb, 0xbb, 0xbb)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		TextView tv_declaimer = (TextView) findViewById(R.id.tv_declaimer);
		tv_declaimer.setText(sp);
		// Without LinkMovementMethod the URLSpan is drawn but taps on it do nothing.
		tv_declaimer.setMovementMethod(LinkMovementMethod.getInstance());

		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		String ver = "2.3.0.0024";
		// Drops the last dot-separated part: "2.3.0.0024" becomes "2.3.0", shown as "v2.3.0".
		ver = ver.substring(0, ver.lastIndexOf("."));
		tv_version.setText("v" + ver);

		RelativeLayout about_layout = (RelativeLayout) findViewById(R.id.about_layout);
		about_layout.setOnClickListener(new AboutClickListener(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
