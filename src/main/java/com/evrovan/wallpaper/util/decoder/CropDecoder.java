/*
 * Decodes the centred part of an image that matches the requested aspect ratio and stretches it to
 * reqWidth by reqHeight; the CropAnchor argument is ignored.
 */
package com.evrovan.wallpaper.util.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

public class CropDecoder implements BitmapDecoder {

	private Rect computeCropRect(ImageSource imageSource, int reqWidth, int reqHeight, BitmapFactory.Options options){
		 float targetRatio = ((float)(reqWidth))/(reqHeight);

		 options.inJustDecodeBounds = true;
		 imageSource.decodeBounds(options);
		 
		 float imgRatio = ((float)(options.outWidth))/(options.outHeight);
		 
		 Rect imgRect = new Rect();
		 // 图片纵向比例大于目标尺寸，按宽裁剪，上下居中
		 if(imgRatio < targetRatio){
        	 // A 1000x3000 image for 1080x1920 keeps h = 1000*1920/1080 = 1777 rows, from 611 to
        	 // 2388.
        	 int h = (options.outWidth * reqHeight /reqWidth);
        	 imgRect.left = 0;
        	 imgRect.right = options.outWidth;
        	 imgRect.top = (options.outHeight - h) >> 1;
        	 imgRect.bottom = (options.outHeight+h)>>1;
         }// 图片横向比例大于目标尺寸，按高裁剪，左右居中
         else if(imgRatio > targetRatio)
         {
        	// A 3000x2000 image for 1080x1920 keeps w = 2000*1080/1920 = 1125 columns, from 937 to
        	// 2062.
        	int w = (options.outHeight * reqWidth / reqHeight);
        	imgRect.left = (options.outWidth - w) >> 1;
        	imgRect.right = (options.outWidth + w) >> 1;
        	imgRect.top = 0;
        	imgRect.bottom = options.outHeight;
         }else{
        	 imgRect.left = 0;
        	 imgRect.right = options.outWidth;
        	 imgRect.top = 0;
        	 imgRect.bottom = options.outHeight;
         }
		 
		 return imgRect;
	}
	

	@Override
	public Bitmap decode(ImageSource imageSource, int reqWidth, int reqHeight,CropAnchor unused)
	{
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		 
		 Rect imgRect = computeCropRect(imageSource, reqWidth, reqHeight, options);
		 
		 options.inJustDecodeBounds = false;
		 // Integer ratio of strip width to requested width. A 4320-wide strip for 1080 gives 4;
		 // any strip narrower than 1080 gives 0, which is raised to 1 so the region is decoded at
		 // full size.
		 options.inSampleSize = (imgRect.right - imgRect.left) / reqWidth;
		 if(options.inSampleSize == 0) options.inSampleSize = 1;
		 
		 Bitmap bitmap = imageSource.decodeRegion(options, imgRect);
		 // A source the region decoder can't open gives no bitmap, and so no result.
		 if(bitmap == null) return null;
		 //匹配实际大小
		 Matrix m = new Matrix();
		 // Each axis is scaled on its own, so the output is reqWidth by reqHeight whether sampling
		 // left the region larger or smaller.
		 m.setScale((float)reqWidth/bitmap.getWidth(), (float)reqHeight/bitmap.getHeight());
		 bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		 
		 return bitmap;
	}
}
