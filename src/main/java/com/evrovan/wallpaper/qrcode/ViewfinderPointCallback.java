/*
 * Forwards each candidate point the zxing decoder reports to ViewfinderView.addPossiblePoint,
 * where the list is trimmed and drawn on the next frame.
 */
package com.evrovan.wallpaper.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderPointCallback implements ResultPointCallback {
	private final ViewfinderView viewfinder;
	
	ViewfinderPointCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		this.viewfinder.addPossiblePoint(point);
	}
}
