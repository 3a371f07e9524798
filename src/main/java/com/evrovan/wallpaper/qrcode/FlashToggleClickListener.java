/*
 * Toggles the torch from the light button using the capture activity's torchOn flag rather than
 * querying the camera. Each branch sets the torch, switches the icon so that it shows the next
 * action (qr_light_on while the torch is off), and flips the flag.
 */
package com.evrovan.wallpaper.qrcode;

import android.view.View;

import com.evrovan.wallpaper.R;

class FlashToggleClickListener implements View.OnClickListener {
	
	final CaptureActivity captureActivity;
	
	FlashToggleClickListener(CaptureActivity captureActivity) {
		this.captureActivity = captureActivity;
	}

	@Override
	public void onClick(View view) {
		if (captureActivity.torchOn) {
			captureActivity.cameraManager.setTorch(false);
			captureActivity.lightButton.setImageDrawable(captureActivity.getResources().getDrawable(R.drawable.qr_light_on));
			captureActivity.torchOn = false;
		} else {
			captureActivity.cameraManager.setTorch(true);
			captureActivity.lightButton.setImageDrawable(captureActivity.getResources().getDrawable(R.drawable.qr_light_off));
			captureActivity.torchOn = true;
		}
	}

}
