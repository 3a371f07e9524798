/*
 * Splash screen that stays up for at least stayTime (1000 ms) and then routes to the next screen.
 * onCreate records the start time and calls navigateToNext. Until a second has passed, that method
 * reposts itself through WelcomeStartRunnable for the remaining time. When pushLaunched is set,
 * processType chooses the target: 3 opens FeedbackActivity, 1 opens PushWebViewActivity with
 * enterType 1, 4 opens ImageManageActivity, and anything else opens MainActivity1_4. Each of these
 * routes copies the launching intent's extras. onDestroy cancels pending posts, releases the
 * cached splash bitmap and broadcasts an exit action.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.util.BitmapCache;
import com.evrovan.wallpaper.util.FlagStore;
import com.evrovan.wallpaper.util.Logger;

public class WelcomeActivity extends Activity {

	private long startRequestTime = 0;
	private final long stayTime = 1000;
	private final Handler handler = new Handler();

	final void navigateToNext() {
		long now = System.currentTimeMillis();
		

		// The wait is the remaining part of stayTime. For example, a call 300 ms after start posts
		// a retry after 1000 − 300 = 700 ms.
		if (now - startRequestTime < stayTime) {
			Logger.verbose("TAG", "now - mStartRequestTime < STAY_TIME");
			handler.postDelayed(new WelcomeStartRunnable(this), stayTime
					- (now - startRequestTime));
		} else {
			boolean launched = ((WallpaperApplication) getApplicationContext()).pushLaunched;
			
			if (launched) {
				
				int type = ((WallpaperApplication) getApplication()).processType;
				if(type  ==  3)
				{
					Intent intent = new Intent(WelcomeActivity.this,
							FeedbackActivity.class);
					// Every route out of this screen enables FlagStore before starting the next
					// activity.
					FlagStore.getInstance().setEnabled(true);
					// Copies the extras of the intent that launched the splash screen.
					intent.putExtras(this.getIntent());
					this.startActivity(intent);
					this.overridePendingTransition(R.anim.in_to_show,
							R.anim.out_from_show);
					this.finish();
				}
				else 
				if (type == 1) {
					
					Intent intent = new Intent(WelcomeActivity.this,
							PushWebViewActivity.class);
					intent.putExtras(this.getIntent());
					
					intent.putExtra("enterType", 1);
					
					FlagStore.getInstance().setEnabled(true);
					this.startActivity(intent);
					this.overridePendingTransition(R.anim.in_to_show,
							R.anim.out_from_show);
					this.finish();
				}else if(type == 4) {
					Intent intent = new Intent(WelcomeActivity.this,
							ImageManageActivity.class);
					intent.putExtras(this.getIntent());					
					
					FlagStore.getInstance().setEnabled(true);
					this.startActivity(intent);
					this.overridePendingTransition(R.anim.in_to_show,
							R.anim.out_from_show);
					this.finish();
					
				} else {
					Intent intent = new Intent(WelcomeActivity.this,
							MainActivity1_4.class);
					intent.putExtras(this.getIntent());
					
					FlagStore.getInstance().setEnabled(true);
					this.startActivity(intent);
					this.overridePendingTransition(R.anim.in_to_show,
							R.anim.out_from_show);
					this.finish();
				}
				
			} else {
				// go to home page.
				Intent intent = new Intent(WelcomeActivity.this,
						MainActivity1_4.class);
				
				FlagStore.getInstance().setEnabled(true);
				startActivity(intent);
				this.overridePendingTransition(R.anim.in_to_show,
						R.anim.out_from_show);
				this.finish();
			}

		}

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_welcome);

		startRequestTime = System.currentTimeMillis();

		// Called right after the start time is recorded, so it normally only schedules the real
		// navigation.
		navigateToNext();

		ImageView welcome = (ImageView) findViewById(R.id.iv_welcome);
		Bitmap bitmap = BitmapCache.getInstance().getBitmap();
		// A null or already recycled cached bitmap is skipped, and the layout's own image is kept.
		if (bitmap != null && !bitmap.isRecycled())
			welcome.setImageBitmap(bitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending WelcomeStartRunnable so a destroyed splash screen does not start
		// another activity.
		handler.removeCallbacksAndMessages(null);
		
		ImageView welcome = (ImageView) findViewById(R.id.iv_welcome);

		// The image is detached before the cache recycles it, so the view never draws a recycled
		// bitmap.
		welcome.setImageDrawable(null);

		BitmapCache.getInstance().recycle();
		
		this.sendBroadcast(new Intent("com.evrovan.wallpaper.ACTION_WELCOME_EXIT"));
	}

}
