/*
 * Scans QR codes from the camera preview, one frame at a time. Each onResume makes a new
 * CameraManager, and the camera opens once the preview surface exists: at once if it survived a
 * pause, else from surfaceCreated. initCamera starts the preview and asks for a single frame;
 * onPreviewFrame decodes only the framing rect and, on a miss, asks for the next, so there is
 * never more than one frame in flight. handleDecode either keeps the loop going or leaves for
 * ImageManageActivity, and onPause closes the camera and resets the torch state.
 */
package com.evrovan.wallpaper.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.manage.SourceType;
import com.evrovan.wallpaper.qrcode.camera.CameraManager;
import com.evrovan.wallpaper.util.Pingback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner screen: the camera preview under the viewfinder. Preview frames are decoded one at a
 * time until a PC's bind link (pid= / owp_id=) is read, which opens the scan page of
 * ImageManageActivity with the link as its data.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * onPause sets this back to false and restores the qr_light_on icon, since the camera is
	 * released there.
	 */
	boolean torchOn = false;
	CameraManager cameraManager;
	ImageView lightButton;
	private ViewfinderView viewfinderView;
	private TextView statusView;
	private BeepManager beepManager;
	private AutoLightSensor autoLightSensor;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader reused for every frame; onPreviewFrame resets it after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * Holds only the result point callback, built with the viewfinder view, which zxing calls with
	 * points it finds while decoding.
	 */
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.qr_capture);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		statusView = (TextView) findViewById(R.id.status_view);
		viewfinderView.setStatusView(statusView);
		lightButton = (ImageView) findViewById(R.id.btn_light);
		lightButton.setOnClickListener(new FlashToggleClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.btn_album).setOnClickListener(new OpenGalleryClickListener(this));
		beepManager = new BeepManager(this);
		autoLightSensor = new AutoLightSensor(this);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderPointCallback(viewfinderView));
		Pingback.getInstance().send(72);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh manager each resume, because onPause closed the previous one's camera.
		cameraManager = new CameraManager(getApplication());
		viewfinderView.setCameraManager(cameraManager);
		viewfinderView.clearResultBitmap();
		beepManager.updatePrefs();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// A surface that outlived the pause won't fire surfaceCreated again, so the camera must be
		// opened here.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		autoLightSensor.stop();
		// closeDriver clears the preview callback before stopping, so no frame reaches
		// onPreviewFrame after the pause.
		cameraManager.closeDriver();
		torchOn = false;
		lightButton.setImageResource(R.drawable.qr_light_on);
		// Drops the callback only when no surface came, so a late surfaceCreated can't open the
		// camera while the screen is paused.
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	/**
	 * On an open failure the status line shows the camera error and no frame is requested, so
	 * scanning and the light sensor stay off until the next resume.
	 */
	private void initCamera(SurfaceHolder holder) {
		try {
			cameraManager.openDriver(holder);
		} catch (IOException e) {
			statusView.setText(R.string.qr_camera_error);
			return;
		} catch (RuntimeException e) {
			statusView.setText(R.string.qr_camera_error);
			return;
		}
		autoLightSensor.start(cameraManager);
		// Starts the loop: each request yields one frame, and onPreviewFrame or handleDecode asks
		// for the next.
		cameraManager.requestPreviewFrame(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Null while the preview size is unknown; the frame then counts as a miss and another is
		// requested.
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data);
		Result result = null;
		if (source != null) {
			try {
				result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				// Reset in finally so no state from this attempt, found or not, carries into the
				// next frame.
				reader.reset();
			}
		}
		if (result == null) {
			cameraManager.requestPreviewFrame(this);
		} else {
			handleDecode(result, source);
		}
	}

	/**
	 * Only a link carrying the PC's pid or wallpaper id is handed on; any other code is named in
	 * the status line and scanning goes on.
	 */
	private void handleDecode(Result result, PlanarYUVLuminanceSource source) {
		String text = result.getText();
		// Needs a '?' plus pid= or owp_id=; for example "x?pid=5" passes, while a link lacking
		// both sets the not-a-wallpaper status and another frame is requested.
		if (text.indexOf('?') < 0 || !(text.contains("pid=") || text.contains("owp_id="))) {
			statusView.setText(R.string.qr_not_wallpaper_code);
			cameraManager.requestPreviewFrame(this);
			return;
		}
		beepManager.playBeepAndVibrate();
		// Freezes the decoded area in the viewfinder as a still picture while the next screen
		// opens.
		viewfinderView.setResultBitmap(Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		Pingback.getInstance().send(73);
		Intent intent = new Intent(this, ImageManageActivity.class);
		intent.setData(Uri.parse(text));
		intent.putExtra("flytag", 16);
		intent.putExtra("showtype", SourceType.SCAN.ordinal());
		intent.putExtra("result", text);
		startActivity(intent);
		// finish() keeps the back button from returning to a scanner; the transition is overridden
		// right after to replace the default animation.
		finish();
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback comes for a surface already
		// handled.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
