/*
 * Runs one shake-triggered wallpaper download. It asks ShakeNetwork for a wallpaper id and a
 * horizontal offset, downloads the image and decodes a crop around that offset. It then hands the
 * re-encoded bytes to a WallpaperStorage and starts WallpaperTaskLauncher's download task with the
 * stored file. A static flag lets only one run proceed at a time across all instances.
 * decodeBitmap calls computeRect, which in turn calls computeCropRect.
 */
package com.evrovan.wallpaper.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.imagemanager.WallpaperTaskLauncher;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.ImageFileUtils;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeDownloadTask implements Runnable {
	private static final String TAG = ShakeDownloadTask.class.getSimpleName();
	
	/**
	 * Shared by all instances; run sets it before downloading and clears it after downloadAndApply
	 * returns.
	 */
	private static AtomicBoolean running = new AtomicBoolean(false);
	
	private Context context;
	private Handler handler;
	private int originCode;
	private String classIds;
	private WallpaperStorage storage;
	
	public ShakeDownloadTask(Context context, Handler uiHandler, int originCode, String classIds, WallpaperStorage storage){
		this.context = context;
		this.handler = uiHandler;
		this.originCode = originCode;
		this.classIds = classIds;
		this.storage = storage;
	}
	
	/**
	 * 获取并下载图片
	 */
	private void downloadAndApply () {
		String response = ShakeNetwork.fetchShakeInfo(classIds);			
		if(response != null){
			String wid;
			double offset;
			
			try {
				JSONObject jsonObject = new JSONObject(response);
				wid = jsonObject.getString("id");
				offset = jsonObject.getDouble("wp_offset");
				// The id must be present and the offset must lie strictly between 0.25 and 0.75.
				// For example, 0.5 passes, while 0.25 or 0.8 abort the download.
				if(!(wid != null && offset > 0.25 && offset < 0.75)){
					// 服务端返回的数据不符合规则
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
			Logger.debug(TAG, "download wallpaper id is: " + wid);
			
			byte[] raw = ShakeNetwork.downloadImageBytes(wid);
			// Nothing is decoded or stored while the application reports that a preview is on
			// screen.
			if(raw != null && !((WallpaperApplication)context.getApplicationContext()).isPreviewShowing()){
				Bitmap bitmap = decodeBitmap(raw, offset);
				if(bitmap == null){
					return;
				}
				// If the handler check fails, the bitmap is released and nothing is saved or
				// launched.
				if(!ImageFileUtils.checkHandler(handler)){
					if(!bitmap.isRecycled()){
						bitmap.recycle();
						System.gc();
					}
					return;
				}
				byte[] data = ImageFileUtils.bitmapToBytes(bitmap);
				if(data != null){
					storage.saveWallpaper(data, wid);
					File file = storage.getFile();
					Logger.info(TAG, "Shake download and store to sdcard successfully!");
					WallpaperTaskLauncher.startDownloadTask(context, handler, wid, WallpaperOrigin.fromCode(originCode), 0.0, file);
				}
				if(!bitmap.isRecycled()){
					bitmap.recycle();
					System.gc();
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	public Bitmap decodeBitmap(byte[] raw, double offset){
		Bitmap bitmap = null;
		try{
			WallpaperApplication application = (WallpaperApplication)WallpaperApplication.getAppContext();
			int reqWidth = application.getScreenWidth();
			int reqHeight = application.getScreenHeight();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			// The first pass decodes bounds only, filling outWidth and outHeight without
			// allocating pixels, so the sample size and the crop can be computed from the full
			// image size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(raw, 0, raw.length, options);
			
			options.inSampleSize = AppUtil.calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
				int originW = options.outWidth;
				int originH = options.outHeight;
				
				Logger.info(TAG, "originW=" + originW + "; originH=" + originH);
				
				// The region is in full-image coordinates; decodeRegion then applies inSampleSize
				// to it.
				Rect region = computeRect(offset, originW, originH, reqWidth, reqHeight);
				
				Logger.info(TAG, "left=" + region.left + "; top=" + region.top + "; right=" + region.right + "; bottom=" + region.bottom);
				
				if(region != null){
					BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(raw, 0, raw.length, true);
					bitmap = decoder.decodeRegion(region, options);
					decoder.recycle();
					
					// On one specific device model, images shorter than 1920 pixels are rescaled
					// to twice the screen width by the screen height.
					if(Build.MODEL.equals("MI 3") && originH < 1920){
						bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth * 2, reqHeight , true);				
					}
				}
				
			}else{
				bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length, options);
			}
		} catch(OutOfMemoryError e){
			bitmap = null;
		} catch(Exception e){
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * Picks the crop size. If the image is at least as tall as the screen, the crop is the screen
	 * size. Otherwise the crop uses the image height, with a width that keeps the screen's aspect
	 * ratio: image height 960 on a 1080x1920 screen gives a crop of 540x960.
	 */
	public Rect computeRect(double offset, int originW, int originH, int screenW, int screenH){
		if(originH >= screenH){
			return computeCropRect( offset, originW, originH, screenW, screenH);
		}else{
			int cropH = originH;
		    int cropW = (int)((double)originH/(double)screenH*screenW);
		    return computeCropRect(offset, originW, originH, cropW, cropH);
		}
	}
	
	/**
	 * Returns a full-height rect two crop widths wide, centred on offset*originW and shifted to
	 * stay inside the image; an image narrower than two crop widths gets the whole image. E.g.
	 * width 2000, crop 600, offset 0.5: centre 1000 gives 400 to 1600. With offset 0.1, centre 200
	 * minus 600 is negative, so the rect runs 0 to 1200.
	 */
	public Rect computeCropRect(double offset, int originW, int originH, int cropW, int cropH){
	    Rect mRect = new Rect(0, 0, originW, originH);
	    if(originW >= cropW*2){
	    	int disX = (int)(offset*originW);
	    	if((disX-cropW)<0){
	    		mRect.left = 0;
	    		mRect.top = 0;
	    		mRect.right = 2*cropW;
	    		mRect.bottom = originH;
	    	}else if((disX+cropW)>originW){
	    		mRect.left = originW - 2*cropW;
	    		mRect.top = 0;
	    		mRect.right = originW;
	    		mRect.bottom = originH;
	    	}else{
	    		mRect.left = disX - cropW;
	    		mRect.top = 0;
	    		mRect.right = disX + cropW;
	    		mRect.bottom = originH;
	    	}
	    }
	    return mRect;
	}
	
	@Override
	public void run() {
		if(!running.compareAndSet(false, true)){
			Logger.debug(TAG, "A downloading thread is running, this will be cancel!");
			return;
		}
		
		downloadAndApply();
		
		running.set(false);
	}

}
