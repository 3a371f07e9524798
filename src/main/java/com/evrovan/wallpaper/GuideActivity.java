/*
 * Shows a full-screen guide image with no title bar. A tap on the root layout goes to
 * GuideFinishClickListener, and the image's bottom margin is set from the screen height.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_guide);
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll);
		ll.setOnClickListener(new GuideFinishClickListener(this));
		//设置图片边距
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		ImageView iv_guide = (ImageView)findViewById(R.id.iv_guide);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_guide.getLayoutParams();
		int dHeight = getResources().getDisplayMetrics().heightPixels;
		// Example: a 1920-pixel screen gives (int)835.2 = 835, and subtracting a 72-pixel status
		// bar leaves 763.
		lp.bottomMargin = (int)(dHeight * 0.435f) - statusBarHeight;
	}
	

}
