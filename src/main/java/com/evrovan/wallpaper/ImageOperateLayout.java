/*
 * Shows a column of four text strips as a slide-in menu beside a touch point, and slides it away
 * again. showAt either opens the menu, after layoutStrips picks the side and a random width for
 * each strip, or, if the menu is already visible, closes it through animateStrips(-1).
 * animateStrips moves each strip's margins off screen and animates it from its old place, then
 * posts HideViewRunnable once the longest animation has run. imageId and url are only stored and
 * returned here.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

import java.util.Random;

public class ImageOperateLayout extends LinearLayout {

	/**
	 * Side chosen by the last layoutStrips call; animateStrips reads it to decide which way the
	 * strips leave.
	 */
	private boolean leftAligned =false;
	private String imageId,url;
	public ImageOperateLayout(Context context) {
		super(context);
	}

	public ImageOperateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ImageOperateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void showLockWallpaperText(){
		//我的设为锁屏
		((TextView)findViewById(R.id.tv_wallpaper_preview)).setText(R.string.set_lock_wp);
	}
	/**
	 * clickedIndex picks the strip that leaves the other way over a fixed 350 ms; -1 matches no
	 * strip, so every strip leaves the same way. Margins are set to the final off-screen place
	 * first, and startX offsets each strip back toward where it was shown.
	 */
	public void animateStrips(int clickedIndex) {
		TextView[] strips = getStrips();
		boolean leftAligned = getLeftAligned();
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		TranslateAnimation ani;
		int maxDuration = 0;
		for (int i = 0; i < strips.length; i++) {
			TextView strip = strips[i];
			LayoutParams params = (LayoutParams) strip.getLayoutParams();
			int leftMargin, rightMargin;
			float startX;
			if (leftAligned) {
				if (i == clickedIndex) {
					leftMargin = displayMetrics.widthPixels;
					rightMargin = (int) -((0.618) * displayMetrics.widthPixels);
					startX = -(0.618F * displayMetrics.widthPixels + params.rightMargin);
				} else {
					leftMargin = -displayMetrics.widthPixels;
					rightMargin = displayMetrics.widthPixels;
					startX = displayMetrics.widthPixels - params.rightMargin;
				}
			} else {
				if (i == clickedIndex) {
					leftMargin = (int) -((0.618) * displayMetrics.widthPixels);
					rightMargin = displayMetrics.widthPixels;
					startX = params.leftMargin + 0.618F * displayMetrics.widthPixels;
				} else {
					leftMargin = displayMetrics.widthPixels;
					rightMargin = -displayMetrics.widthPixels;
					startX = params.leftMargin - displayMetrics.widthPixels;
				}
			}
			params.leftMargin = leftMargin;
			params.rightMargin = rightMargin;
			strip.setLayoutParams(params);
			// Unclicked strips take half their offset in ms, e.g. startX 540 px gives 270 ms;
			// maxDuration keeps the largest.
			int duration = i == clickedIndex ? 350 : (int)(Math.abs(startX) / 2F);
			maxDuration = duration > maxDuration ? duration : maxDuration;
			ani = new TranslateAnimation(startX, 0, 0, 0);
			ani.setDuration(duration);
			strip.startAnimation(ani);
		}
		Handler handler = new Handler();
		// Posted after the slowest strip's duration, so HideViewRunnable runs only once every exit
		// animation has had its full time.
		handler.postDelayed(new HideViewRunnable(this), maxDuration);
	}
	
	public void showAt(int x, int y, int topMargin, int bottomMargin) {
		if (getVisibility() != View.VISIBLE) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			// A touch in the left half of the screen opens the menu from the left edge.
			boolean left = x < dm.widthPixels / 2;
			layoutStrips(left);
			measure(0, 0);
			int height = getHeight();
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
			p.leftMargin = 0;
			// Centers the menu on y, then clamps it: e.g. y 100, height 400, topMargin 50 gives
			// -100, raised to 50; the second clamp keeps it above bottomMargin.
			p.topMargin = y - height / 2;
			if (p.topMargin < topMargin + 0) {
				p.topMargin = topMargin + 0;
			}
			if (p.topMargin > dm.heightPixels - height - bottomMargin) {
				p.topMargin = dm.heightPixels - height - bottomMargin;
			}
			setLayoutParams(p);
			setVisibility(View.VISIBLE);
			TextView[] strips = getStrips();
			int mul = left ? -1 : 1;
			for (TextView strip : strips) {
				int width = strip.getMeasuredWidth();
				// mul of -1 starts each strip one full width off to the left, +1 off to the right;
				// the duration is half the width in ms.
				Animation ani = new TranslateAnimation(width * mul, 0, 0, 0);
				ani.setDuration(width / 2);
				strip.startAnimation(ani);
			}
			Pingback.getInstance().send(28);
		}else {
			// 已显示，动画隐藏
			animateStrips(-1);
			Pingback.getInstance().send(29);
		}
	}

	public void layoutStrips(boolean isLeft) {
		leftAligned = isLeft;
		TextView[] strips = getStrips();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		Random rand = new Random();
		// Each pair is a base fraction plus a random extra fraction of the screen width; nulling a
		// used pair gives every strip a different band.
		float[][] range = {{0.26F,0.04F},{0.34F,0.04F},{0.42F,0.04F},{0.5F,0.04F}};
		int left=0,right=0;
		int padding = AppUtil.dpToPx(getContext(), 10);
		for (int i = 0; i < strips.length; i++) {
			// index counts only unused pairs, so the inner loop walks past null entries to find
			// the matching raw slot.
			int index = rand.nextInt(strips.length - i);
			int indexRawPosition = -1, rawIndex = 0;
			for (; rawIndex <= range.length; rawIndex++) {
				if (range[rawIndex] != null) {
					indexRawPosition++;
					if (indexRawPosition == index) {
						break;
					}
				}
			}
			// E.g. width 1080 and pair {0.5, 0.04}: 540 plus a random 0 to 42, so the strip shows
			// 540 to 582 px.
			int real = (int) (dm.widthPixels * range[rawIndex][0] + rand.nextInt((int) (dm.widthPixels * range[rawIndex][1])));
			range[rawIndex] = null;
			LayoutParams p = (LayoutParams) strips[i].getLayoutParams();
			// Left side: the strip runs from the left edge with its text pushed to the right end;
			// the right side mirrors this.
			if (isLeft) {
				strips[i].setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				left = 0;
				right = width - real;
				strips[i].setPadding(0, 0, padding, 0);
			} else {
				strips[i].setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				left = width - real;
				right = 0;
				strips[i].setPadding(padding, 0, 0, 0);
			}
			p.leftMargin = left;
			p.rightMargin = right;
		}
	}

	public String getImageId(){
		return imageId;
	}
	public boolean getLeftAligned(){
		return leftAligned;
	}
	/**
	 * Builds a new array on each call in a fixed order; clickedIndex in animateStrips refers to
	 * this order.
	 */
	public TextView[] getStrips() {
		return new TextView[]{(TextView)findViewById(R.id.tv_image_download),(TextView)findViewById(R.id.tv_set_wallpaper),(TextView)findViewById(R.id.tv_wallpaper_preview),(TextView)findViewById(R.id.tv_image_info)};
	}
	public String getUrl(){
		return url;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
