/*
 * Shows a full-screen guide screen sized to the display. onCreate first sets the feature image and
 * enter button sizes as fractions of the screen, then decodes the background and the feature
 * image. The background is cropped to the screen's aspect with computeCropRect, decoded by region
 * and stretched with scaleBitmapTo. On SDK levels below 10 it is decoded whole instead.
 * layoutFeatureImage must run before loadFeatureImage, because the sample size is computed from
 * the layout params it sets. The activity is registered with CurrentActivityHolder until
 * onDestroy, and it posts an OpenMainRunnable ten seconds after creation.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class LeShareGuide extends Activity{
	
	@SuppressLint("NewApi")
	private void loadBackgroundImage(int screenWidth,int screenHeight){
		ImageView iv = (ImageView) findViewById(R.id.iv0);
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth/outHeight without allocating pixels. The stream is
		// consumed by it, so each later decode reopens the raw resource.
		options.inJustDecodeBounds = true;
		InputStream in = this.getResources().openRawResource(R.raw.new_feature_bg);
		BitmapFactory.decodeStream(in, null, options);
		closeQuietly(in);
		options.inSampleSize = AppUtil.calculateInSampleSize(options, screenWidth, screenHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// BitmapRegionDecoder needs API 10. Older devices decode the whole image, reduced only by
		// inSampleSize and not cropped or fitted to the screen.
		if (android.os.Build.VERSION.SDK_INT<10){
			in = this.getResources().openRawResource(R.raw.new_feature_bg);
			bmp = BitmapFactory.decodeStream(in, null, options);
			closeQuietly(in);
		} else{
			// 0.5 centres the horizontal crop window on the image's middle.
			float rateX = 0.5f;
			// The crop is computed in full-resolution pixels from the bounds pass. decodeRegion
			// then applies inSampleSize, so the region comes back smaller and scaleBitmapTo
			// stretches it to the screen.
			Rect rect = computeCropRect(options.outWidth, options.outHeight, screenWidth, screenHeight, rateX);
			
			BitmapRegionDecoder brd = null;
			InputStream regionIn = null;
			try {
				regionIn = this.getResources().openRawResource(R.raw.new_feature_bg);
				brd = BitmapRegionDecoder.newInstance(regionIn, true);
				Bitmap region = brd.decodeRegion(rect, options);
				bmp = scaleBitmapTo(screenWidth, screenHeight, region);
			}
			catch (Exception e) {
			}
			finally {
				// Only the decoder is recycled here. The decoded region is owned by scaleBitmapTo,
				// which recycles it if it builds a new bitmap.
				if (brd != null) {
					brd.recycle();
				}
				closeQuietly(regionIn);
			}
		}
		iv.setImageBitmap(bmp);
	}
	
	/**
	 * Ignores a null stream and any failure while closing.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
		}
	}
	
	private void loadFeatureImage(int screenWidth,int screenHeight) {
		ImageView iv = (ImageView) findViewById(R.id.iv1);
		RelativeLayout.LayoutParams iv1Lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.new_feature1, options);
		// Samples against the width and height set by layoutFeatureImage, so those params must
		// already be assigned.
		options.inSampleSize = AppUtil.calculateInSampleSize(options, iv1Lp.width, iv1Lp.height);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// A nonzero inDensity is kept by decodeResource. With the target density defaulting to the
		// screen's, both match and no density scaling is added on top of inSampleSize.
		options.inDensity = getResources().getDisplayMetrics().densityDpi;
		
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.new_feature1, options);

		iv.setImageBitmap(bmp);
	}
	
	private void layoutFeatureImage(int screenWidth,int screenHeight) {
		ImageView iv1 = (ImageView) findViewById(R.id.iv1);
		RelativeLayout.LayoutParams iv1Lp = (RelativeLayout.LayoutParams) iv1.getLayoutParams();
		// Fractions of a 1080x1920 reference. On 720x1280 this gives width 720*764/1080 = 509,
		// height 1280*546/1920 = 364 and topMargin 265.
		iv1Lp.width = screenWidth * 764 / 1080;
		iv1Lp.height = screenHeight * 546 / 1920;
		iv1Lp.topMargin = screenHeight * 398 / 1920;
	}
	
	private void layoutEnterButton(int screenWidth,int screenHeight) {
		ImageButton ib = (ImageButton) findViewById(R.id.ib_enter);
		RelativeLayout.LayoutParams ibEnterLp = (RelativeLayout.LayoutParams) ib.getLayoutParams();
		// Height keeps a 121:36 aspect. On a 1080 wide screen the width is 360 and the height
		// 360*36/121 = 107.
		ibEnterLp.width = screenWidth/3;
		ibEnterLp.height = ibEnterLp.width * 36 / 121;
		ibEnterLp.bottomMargin = screenHeight * 240 / 1920;
	}
	
	/**
	 * Scales x and y independently, so the aspect is not preserved; computeCropRect has already
	 * matched it to the view. If one dimension is larger than the view and the other smaller, the
	 * bitmap is returned as is. Example: a 540x960 region on a 1080x1920 view is scaled by 2.0 in
	 * both directions.
	 */
	public Bitmap scaleBitmapTo(int viewWidth, int viewHeight, Bitmap srcBitmap) {
        // only scale when the bitmap is larger or smaller than the view in both directions
        if ((viewWidth < srcBitmap.getWidth() && viewHeight < srcBitmap.getHeight()) || (viewWidth > srcBitmap.getWidth() && viewHeight > srcBitmap.getHeight())) {
            Matrix matrix = new Matrix();
            matrix.setScale(((float) viewWidth) / ((float) srcBitmap.getWidth()), ((float) viewHeight) / ((float) srcBitmap.getHeight()));
            Bitmap scaled = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
            // createBitmap may return the source itself. It is recycled only when a distinct copy
            // was made, so the returned bitmap stays valid.
            if (scaled != srcBitmap) {
                srcBitmap.recycle();
            }
            srcBitmap = scaled;
        }
        return srcBitmap;
	}

    /**
     * Returns a window of the view's aspect inside a w x h image. Example: 2000x1000 with view
     * 1080x1920 and ratio 0.5 gives srcW = 1080*1000/1920 = 562, cx = 1000, left 719, right 1281,
     * top 0, bottom 1000.
     */
    public Rect computeCropRect(int w, int h, int viewWidth, int viewHeight, float ratio) {
        Rect rect = new Rect();
        float imgRatio = ((float) w) / ((float) h);
        float zoomRatio = ((float) viewWidth) / ((float) viewHeight);
        if (imgRatio >= zoomRatio) {
            // crop horizontally, centered at the given ratio of the width
            int srcW = viewWidth * h / viewHeight;
            int cx = (int) (ratio * ((float) w));
            // Clamps the centre so the window stays within [0, w]. Halving with >> drops an odd
            // pixel, so the width can come out one short of srcW.
            if ((cx - (srcW >> 1)) < 0) {
                cx = srcW >> 1;
            } else if ((srcW >> 1) + cx > w) {
                cx = w - (srcW >> 1);
            }
            rect.left = cx - (srcW >> 1);
            rect.right = (srcW >> 1) + cx;
            rect.top = 0;
            rect.bottom = h;
        } else {
            // crop vertically around the center
            int srcH = viewHeight * w / viewWidth;
            rect.left = 0;
            rect.right = w;
            rect.top = (h >> 1) - (srcH >> 1);
            rect.bottom = (h >> 1) + (srcH >> 1);
        }
        return rect;
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.le_share);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		int screenWidth = getResources().getDisplayMetrics().widthPixels;	
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		// Layout params are changed in place before the first layout pass, so they apply without a
		// further layout request.
		layoutFeatureImage(screenWidth,screenHeight);
		layoutEnterButton(screenWidth,screenHeight);
		loadBackgroundImage(screenWidth,screenHeight);
		loadFeatureImage(screenWidth,screenHeight);

		CurrentActivityHolder.setCurrent(this);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setOnClickListener(new LeShareGuideFirstClickListener(this));
		
		ImageButton ib = (ImageButton) findViewById(R.id.ib_enter);
		ib.setOnClickListener(new LeShareGuideSecondClickListener(this));
		Handler handler = new Handler();
		handler.postDelayed(new OpenMainRunnable(), 10 * 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CurrentActivityHolder.setCurrent(null);
	}
}
