package com.evrovan.wallpaper.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Runs the back camera's preview into the screen's surface and hands single preview frames on.
 * The framing rect is the square in the screen the viewfinder draws; only that part of a frame
 * is decoded.
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private Rect framingRect;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			// The screen is portrait and the sensor landscape.
			camera.setDisplayOrientation(90);
			previewSize = camera.getParameters().getPreviewSize();
		}
		camera.setPreviewDisplay(holder);
		camera.startPreview();
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The next preview frame goes to callback, once. */
	public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/** Does nothing when the camera has no torch. */
	public synchronized void setTorch(boolean on) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/** A centred square of five eighths of the screen width. */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
			int left = (dm.widthPixels - side) / 2;
			int top = (dm.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The framing rect in preview frame coordinates. A portrait screen over a landscape preview
	 * swaps the axes. Before the camera opens, the screen rect itself.
	 */
	public synchronized Rect getFramingRectInPreview() {
		Rect rect = getFramingRect();
		if (previewSize == null) {
			return new Rect(rect);
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int sw = dm.widthPixels;
		int sh = dm.heightPixels;
		int pw = previewSize.width;
		int ph = previewSize.height;
		if (sw < sh && pw > ph) {
			return new Rect(rect.top * pw / sh, (sw - rect.right) * ph / sw, rect.bottom * pw / sh,
					(sw - rect.left) * ph / sw);
		}
		return new Rect(rect.left * pw / sw, rect.top * ph / sh, rect.right * pw / sw, rect.bottom * ph / sh);
	}

	/** The luminance of a preview frame (NV21) inside the framing rect. */
	public synchronized PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
		if (previewSize == null) {
			return null;
		}
		Rect rect = getFramingRectInPreview();
		return new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
