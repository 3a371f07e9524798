/*
 * Decodes an image scaled to a requested size. It reads the bounds and picks a sample size. On API
 * 10 and up it decodes a strip matching the requested aspect ratio, placed by the CropAnchor, and
 * rescales it; below API 10 it decodes the whole byte array.
 */
package com.evrovan.wallpaper.util.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.AppUtil;

public class ScaleDecoder implements BitmapDecoder {
	
	public Bitmap scale(int reqWidth, int reqHeight, Bitmap bitmap){
		// Rescales only when both sides are smaller or both larger than requested. A 2000x1000
		// bitmap for 1080x1920, or one with an equal side, is returned unchanged.
		if((reqWidth < bitmap.getWidth() && reqHeight < bitmap.getHeight()) || (reqWidth > bitmap.getWidth() && reqHeight > bitmap.getHeight())){
			
			 //匹配实际大小
			 Matrix m = new Matrix();
			 m.setScale((float)reqWidth/bitmap.getWidth(), (float)reqHeight/bitmap.getHeight());
			 
			 Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
			 // The input is recycled once a new bitmap replaces it, so callers must use only the
			 // returned bitmap.
			 if(newBmp != bitmap){
				 bitmap.recycle();
				 bitmap = newBmp;
			 }
			 
		}
		return bitmap;
	}

	@Override
	public Bitmap decode(ImageSource imageSource, int reqWidth, int reqHeight,CropAnchor anchor)
	{
		BitmapFactory.Options options = null;
        Bitmap imgBmp = null;
        
        try {
        	
        	options = new BitmapFactory.Options();
    		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    		
    		//预解析主要是取到图片的尺寸信息
    		options.inJustDecodeBounds = true;
    		imageSource.decodeBounds(options);

    		//计算图片压缩参数
    		options.inSampleSize = AppUtil.calculateInSampleSize(options, reqWidth, reqHeight);

    		//计算完压缩信息，可以开始解析图片了，
    		options.inJustDecodeBounds = false;

    		Resources resources = WallpaperApplication.getAppContext().getResources();
    		options.inDensity = resources.getDisplayMetrics().densityDpi;
		    
    		//使用不同的区域解码策略，
    		//大于2.3采用区域解码策略，小于2.3采用byte / 全图 加载策略
    		if (Build.VERSION.SDK_INT < 10) {
				// This path reads data directly, so the source needs bytes and not only a path.
				imgBmp = BitmapFactory.decodeByteArray(imageSource.data, 0,
						imageSource.data.length, options);
			} else {
				// outWidth and outHeight still hold the full-size bounds, so the rectangle is in
				// original image pixels; anchor must be non-null here.
				Bitmap bmp = imageSource.decodeRegion(options, computeRect(
						options.outWidth, options.outHeight, reqWidth, reqHeight,
						anchor.position));
				// A source the region decoder can't open gives no bitmap, and so no result.
				imgBmp = bmp == null ? null : scale(reqWidth, reqHeight, bmp);
			}
    		
        } catch (OutOfMemoryError e) {
        	imgBmp = null;
        }
	
		return imgBmp;
		
	}
	
	public Rect computeRect(int w, int h, int nw, int nh, float ratio){
		Rect imgRect = new Rect();
		
		if(((float)w/h) >= ((float)nw)/nh){
			//根据比例宽度矫正
			int nnw = nw * h / nh;
			// A 3000x2000 image for 1080x1920 with ratio 0.1 gives nnw 1125 and centre 300. The
			// centre moves to 562, so the strip spans 0 to 1124.
			int center = (int) (w * ratio);
			if (( center - (nnw >> 1)) < 0) {
				
				center = nnw >> 1;
				
			}else if(( center + (nnw >> 1)) > w) {
				
				center = w - (nnw >> 1);
				
			}
			
			imgRect.left = center - (nnw >> 1);
			imgRect.right = center + (nnw >> 1);
			imgRect.top = 0;
			imgRect.bottom = h;

		}else{
			//根据比例高度矫正
			int nnh = nh * w / nw;
			imgRect.left = 0;
			imgRect.right = w;
			imgRect.top = (h >> 1) - (nnh >> 1);
			imgRect.bottom = (h >> 1) + (nnh >> 1);
		}

		return imgRect;
	}

}
