/*
 * Leaves the capture screen for the image manager in scan mode. The intent carries flytag 17,
 * showtype set to the SCAN ordinal and an empty result string; ProcessReceiver sends the same
 * showtype for type 4 pushes but with flytag 19. The capture activity finishes after starting it,
 * applies a custom transition and sends pingback 96.
 */
package com.evrovan.wallpaper.qrcode;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.manage.SourceType;
import com.evrovan.wallpaper.util.Pingback;

class OpenGalleryClickListener implements View.OnClickListener {
	
	final CaptureActivity captureActivity;
	
	OpenGalleryClickListener(CaptureActivity captureActivity) {
		this.captureActivity = captureActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(captureActivity, ImageManageActivity.class);
		intent.putExtra("flytag", 17);
		intent.putExtra("showtype", SourceType.SCAN.ordinal());
		intent.putExtra("result","");
		captureActivity.startActivity(intent);
		captureActivity.finish();
		captureActivity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(96);
	}

}
