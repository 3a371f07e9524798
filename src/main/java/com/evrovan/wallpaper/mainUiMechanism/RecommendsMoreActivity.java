/*
 * Shows recommended entries in a full-screen ListView built in code, with a square back button
 * laid over its top-left corner. The RecommendsAdapter reports picks to this activity through
 * onSelected. onSelected opens ThumbnailListActivity for the chosen key and sends a Pingback with
 * the title and the repository's current image path.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.Pingback;

public class RecommendsMoreActivity extends Activity implements RecommendSelectListener{
	private ListView listView;
	@Override
	public void onSelected(String title, String key) {
		// The opened activity receives the fixed type "TYPE_RECOMMENDED" and the selected key as
		// extras; overridePendingTransition must follow startActivity to affect this transition.
		Intent intent = new Intent(this, ThumbnailListActivity.class);
		intent.putExtra("type", "TYPE_RECOMMENDED");
		intent.putExtra("key", key);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		String ref = WallpaperRepository.getInstance().getImagePath();
		Pingback.getInstance().send(132, title, ref);
	}	
	@Override
	public void onBackPressed(){
		super.onBackPressed(); 
		// Called after super.onBackPressed so that the slide animation applies to the finishing
		// activity.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		this.setContentView(root);
		
		// 创建ListView，设置控件参数和Adapter
		listView = new ListView(this);
		
		listView.setCacheColorHint(Color.TRANSPARENT);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.addView(listView, params);
		RecommendsAdapter adapter = new RecommendsAdapter(this);
		listView.setAdapter(adapter);
		
		// 创建back按钮
		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout backBtn = new RelativeLayout(this);
		// Without alignment rules the button sits at the top-left of the RelativeLayout; each side
		// is a sixth of the screen width.
		root.addView(backBtn, new LayoutParams(width/6, width/6));
		backBtn.setOnClickListener(new RecommendsMoreBackListener(this));
		ImageView backIcon = new ImageView(this);
		backIcon.setImageResource(R.drawable.back);
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backBtn.addView(backIcon, iconParams);
		// Registers this activity as the adapter's RecommendSelectListener so that taps reach
		// onSelected.
		adapter.setListener(this);	
	}
}
