/*
 * Lets the user pick a lock type from three setting rows (slide, pattern and number), each wired
 * to its own listener object that receives this activity. A result with request code 100 and
 * result code 3 saves the returned KEY_PWD extra as a pattern password. The screen then closes and
 * the lock setting screen opens.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.wallpaper.lock.config.LockConfig;
import com.evrovan.wallpaper.lock.config.LockType;
import com.evrovan.wallpaper.lock.ItemSettingRelativeLayout;

public class SettingLockTypeActivity extends Activity implements View.OnClickListener{
	static final String TAG = SettingLockTypeActivity.class.getSimpleName();
	
	private ItemSettingRelativeLayout sliderItem;
	private ItemSettingRelativeLayout patternItem;
	private ItemSettingRelativeLayout numberItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_lock_type);
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.ib_back).setOnClickListener(this);
		sliderItem = (ItemSettingRelativeLayout) findViewById(R.id.item_lock_type_slid);
		patternItem = (ItemSettingRelativeLayout) findViewById(R.id.item_lock_type_patten);
		numberItem = (ItemSettingRelativeLayout) findViewById(R.id.item_lock_type_number);
		setupSliderItem();
		setupPatternItem();
		setupNumberItem();
	}
	
	private void setupSliderItem(){
		sliderItem.setOnItemListener(new SlideLockItemListener(this));
	}
	
	private void setupPatternItem(){
		patternItem.setOnItemListener(new PatternLockItemListener(this));
	}
	
	private void setupNumberItem(){
		numberItem.setOnItemListener(new NumberLockItemListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			
			switch (resultCode) {
			case 3:
				if (data != null) {
					Bundle b = data.getExtras();
					// Precondition: the returned intent carries an extras bundle holding KEY_PWD.
					LockConfig.savePassword(b.getString("KEY_PWD"), LockType.PATTERN);
					openLockSettingAndFinish();
				}
				break;

			default:
				break;
			}
			
			break;

		default:
			break;
		}
		
	}
	
	final void openLockSettingAndFinish(){
		// finish only schedules this activity to close, so the start below still runs and this
		// screen leaves the back stack.
		finish();
		Intent intent = new Intent(SettingLockTypeActivity.this, SettingLockActivity.class);
		intent.putExtra("key_enter_type", 5);
		startActivity(intent);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the platform slide animations both for the system back key and for the back
		// button, whose click calls this method.
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
