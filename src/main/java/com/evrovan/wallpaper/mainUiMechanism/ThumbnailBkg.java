/*
 * Holds one center-cropped background image whose bottom edge can be stretched. setup must run
 * first to add the image and store its height. onLayout then gives the image full width and that
 * height, and offsetImage extends its bottom for pulls.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ThumbnailBkg extends ViewGroup{
	private ImageView bkgImage;
	private int imageHeight;
	
	public ThumbnailBkg(Context context) {
		super(context);
	}
	
	public ThumbnailBkg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ThumbnailBkg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setup(int imageHeight){
		bkgImage = new ImageView(this.getContext());
		bkgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.addView(bkgImage, params);
		this.imageHeight = imageHeight;
	}
	
	// 拉伸背景图的底边
	public void offsetImage(int offset){
		// Example: imageHeight 400 and offset 50 put the bottom at 450; the next layout pass
		// resets it to 400.
		int bottom = imageHeight + offset;
		bkgImage.layout(bkgImage.getLeft(), bkgImage.getTop(), bkgImage.getRight(), bottom);
	}

	public ImageView getBkgImageView(){
		return bkgImage;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(this.getChildCount() == 0)
			return ;
		this.getChildAt(0).layout(0, 0, r-l, imageHeight);
	}
}
