/*
 * An ImageView for one large image that remembers the bitmap it shows, so the next drawable change
 * can hand that bitmap to ImageLoader for recycling. Its scroll position is animated from a
 * Scroller exposed through getScroller. It never consumes touches, and it carries per-image data
 * plus a loading ProgressBar and failure TextView that other code sets and reads.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrovan.wallpaper.cache.ImageLoader;

/**
 * Descriptions: 大图
 */
public class DatuImageView extends ImageView {
	private ProgressBar progressBar; // 加载控件
	private TextView tvFailure; // 失败显示的控件
	private Scroller scroller; // 滑动 控制器
	
	private Bitmap curBitmap; //当前bitmap，用于快速回收图片占用的内存。
	/**
	 * imageId and lastTime are volatile, so a value written on one thread is visible to readers on
	 * other threads.
	 */
	private volatile String imageId;
	private int position; //位置
	private String name; //图片名称
	private String wpManageId;
	private int bmWidth, bmHeight; //原始图片的宽高
	private volatile long lastTime; //最近显示图片的时间
	private int status = -1;

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getWpManageId() {
		return wpManageId;
	}

	public void setWpManageId(String wpManageId) {
		this.wpManageId = wpManageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DatuImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller();
	}

	public DatuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	public DatuImageView(Context context) {
		super(context);
		initScroller();
	}

	/**
	 * 初始化滑动控制器
	 */
	private void initScroller() {
		scroller = new Scroller(getContext()) ;
	}

	@Override
	public void computeScroll() {
		// While the scroller is running, each frame moves the view to the scroller's current
		// offset and invalidates, which schedules the next computeScroll; once it finishes,
		// default handling resumes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else {
			super.computeScroll();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for every event leaves all touches to the parent view.
		return false;
	}

	public int getBmHeight() {
		// Reports 0 while no bitmap is held, since bmWidth and bmHeight keep their last values
		// after the bitmap is cleared.
		return curBitmap != null ? bmHeight : 0;
	}

	public int getBmWidth() {
		return curBitmap != null ? bmWidth : 0;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public TextView getTvFailure() {
		return tvFailure;
	}

	public void setTvFailure(TextView tvFailure) {
		this.tvFailure = tvFailure;

	}
	
	public Scroller getScroller() {
		return scroller;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Bitmap getCurBitmap() {
		return curBitmap;
	}
	
	
	

	@Override
	public void setImageDrawable(Drawable drawable) {
		// The previous bitmap is recycled and the reference dropped before the new drawable is
		// applied, so curBitmap never points at a recycled bitmap.
		ImageLoader.getInstance().recycleBitmap(this.curBitmap);
		curBitmap = null;
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// curBitmap is recorded only after super returns, so if the super call reaches the
		// overridden setImageDrawable, it recycles the previous bitmap rather than this one.
		curBitmap = bitmap;
		if (bitmap != null) {
			bmWidth = bitmap.getWidth();
			bmHeight = bitmap.getHeight();
		}
	}

}
