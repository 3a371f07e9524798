/*
 * Shows the chosen sources as a wrapping row of TextViews, or a centered spinner while loading.
 * Each label's text color comes from the shared colorMap, picked at random from thirteen colors
 * the first time a class id is seen; the label's tag is its class id. Measure and layout run the
 * same flow pass: labels fill a line from left to right with 20 dp gaps, wrap before the right
 * margin, and each line steps by the first child's height.
 */
package com.evrovan.wallpaper.wp_source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WpSourceLabelViewGroup extends ViewGroup {
	/**
	 * Must be set with setMapColor before any label is created, because createLabelView reads it
	 * directly.
	 */
	private HashMap colorMap;
	LabelClickListener labelClickListener;

	public WpSourceLabelViewGroup(Context context) {
		super(context);
	}

	public WpSourceLabelViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WpSourceLabelViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private View createLabelView(ClassItem labelItem) {
		int margin = AppUtil.dpToPx(getContext(), 6);
		int marginLR = AppUtil.dpToPx(getContext(), 9);
		TextView tvLabel = new TextView(getContext());
		tvLabel.setText(labelItem.className);
		tvLabel.setTag(labelItem.classId);
		tvLabel.setBackgroundColor(Color.WHITE);
		int color = 0xff000000;
		// The first time a class id is seen, a random color is stored for it; later views for that
		// id, here or in the menu, reuse it.
		if (colorMap.get(labelItem.classId) == null) {
			color = getColor();
			colorMap.put(labelItem.classId, color);
		} else {
			color = (Integer) colorMap.get(labelItem.classId);
		}
		tvLabel.setTextColor(color);
		tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvLabel.setPadding(marginLR, margin, marginLR, margin);
		tvLabel.setOnClickListener(new LabelViewClickListener(this));
		return tvLabel;
	}

	/**
	 * Picks one of thirteen fixed colors at random. nextInt(13) only yields 0 to 12, so the black
	 * default is never returned.
	 */
	private int getColor() {
		Random r = new Random();
		int num = r.nextInt(13);
		int color = 0xff000000;
		switch (num) {
		case 0:
			color = Color.rgb(31, 183, 178);
			break;
		case 1:
			color = Color.rgb(31, 183, 142);
			break;
		case 2:
			color = Color.rgb(31, 183, 38);
			break;
		case 3:
			color = Color.rgb(117, 183, 31);
			break;
		case 4:
			color = Color.rgb(240, 208, 30);
			break;
		case 5:
			color = Color.rgb(240, 178, 30);
			break;
		case 6:
			color = Color.rgb(255, 144, 54);
			break;
		case 7:
			color = Color.rgb(245, 125, 122);
			break;
		case 8:
			color = Color.rgb(248, 152, 190);
			break;
		case 9:
			color = Color.rgb(224, 152, 248);
			break;
		case 10:
			color = Color.rgb(183, 152, 248);
			break;
		case 11:
			color = Color.rgb(152, 165, 248);
			break;
		case 12:
			color = Color.rgb(118, 208, 245);
			break;
		}
		return color;
	}

	/**
	 * While this spinner is child 0, measure and layout treat the group as loading and ignore any
	 * labels that addLabel appends after it.
	 */
	public void showProgress() {
		ProgressBar progressBar = new ProgressBar(getContext());
		int width = getContext().getResources().getDisplayMetrics().widthPixels / 6;
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(width, width);
		progressBar.setLayoutParams(p);
		Drawable indeterminateDrawable = getContext().getResources().getDrawable(R.drawable.progressbar_indeterminate);
		progressBar.setIndeterminateDrawable(indeterminateDrawable);
		this.addView(progressBar);
	}

	public void addLabel(ClassItem labelItem) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		View labelView = createLabelView(labelItem);
		this.addView(labelView, params);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0)
			return;
		// Loading: the spinner is centered horizontally and placed three fifths of 20 dp from the
		// top, at its layout-param size.
		if (getChildAt(0) instanceof ProgressBar) {
			int textView_margin = AppUtil.dpToPx(getContext(), 20);
			int height = textView_margin * 3 / 5;
			ViewGroup.LayoutParams p = getChildAt(0).getLayoutParams();
			getChildAt(0).layout((r - l - p.width) / 2, height,
					(r - l + p.width) / 2, height + p.height);
		} else {
			int textView_margin = AppUtil.dpToPx(getContext(), 20);
			int height = textView_margin * 3 / 5;
			int width = r - l;
			int left = textView_margin;
			int top = height;
			int line_height = getChildAt(0).getMeasuredHeight();
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				int widthChild = child.getMeasuredWidth();
				// Wrap example: with width 1080, margin 60 and left at 700, a 350 px label would
				// end at 1050, which is past 1020, so it starts a new line at left 60.
				if (widthChild + left > width - textView_margin) {
					left = textView_margin;
					top += line_height + height;
				}
				child.layout(left, top, left + child.getMeasuredWidth(), top
						+ child.getMeasuredHeight());
				left += textView_margin + widthChild;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is always the screen width, whatever the spec says; the height is never below 100
		// dp.
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		int height = 0;
		if (getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(width, AppUtil.dpToPx(getContext(), 100));
		} else {
			int textView_margin = AppUtil.dpToPx(getContext(), 20);
			height = textView_margin * 3 / 5;
			if (getChildAt(0) instanceof ProgressBar) {
				int childHeight = getChildAt(0).getLayoutParams().height;
				setMeasuredDimension(width, height * 2 + childHeight);
				if (height * 2 + childHeight < AppUtil.dpToPx(getContext(), 100))
					setMeasuredDimension(width, AppUtil.dpToPx(getContext(), 100));
				else 
					setMeasuredDimension(width, childHeight + height * 2);
			} else {
				int count = getChildCount();
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					// Labels are measured without limits so each gets its natural text width, then
					// the same wrap pass as onLayout finds the top of the last line.
					child.measure(MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED), MeasureSpec
							.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
				int left = textView_margin;
				int top = height;
				int line_height = getChildAt(0).getMeasuredHeight();
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					int widthChild = child.getMeasuredWidth();
					if (widthChild + left > width - textView_margin) {
						left = textView_margin;
						top += line_height + height;
					}
					left += textView_margin + widthChild;
				}
				if (top + line_height + height < AppUtil.dpToPx(getContext(), 100))
					setMeasuredDimension(width, AppUtil.dpToPx(getContext(), 100));
				else 
					setMeasuredDimension(width, top + line_height + height);
			}
		}
	}

	/**
	 * Replaces all children, the spinner included, with one label per item in list order. An empty
	 * list leaves the group empty at 100 dp.
	 */
	public void setLabelItems(ArrayList items) {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			View labelView = createLabelView((ClassItem) items.get(i));
			this.addView(labelView, params);
		}
	}

	/**
	 * The same map is given to the menu group, so both keep one color per class id.
	 */
	public void setMapColor(HashMap colorMap) {
		this.colorMap = colorMap;
	}

	public void setOnLabelClickListener(LabelClickListener labelClickListener) {
		this.labelClickListener = labelClickListener;
	}

}
