/*
 * Shows the full source menu as a wrapping flow of TextViews, with a centered spinner until
 * setItems runs. Each item carries a MenuItemTag. Chosen entries are grey on transparent; the
 * others are white with the shared color for their class id. Taps reach labelAddCallback through
 * MenuItemClickListener, and setLabelSelected turns an entry back on when its label is removed.
 * Measure and layout use the label group's wrap pass, without its 100 dp minimum.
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

public class WpSourceMenuViewGroup extends ViewGroup {
	private HashMap colorMap;
	/**
	 * MenuItemClickListener calls this on each tap of an unselected item, so it must be set before
	 * setItems makes items tappable.
	 */
	LabelAddCallback labelAddCallback = null;

	public WpSourceMenuViewGroup(Context context) {
		super(context);
	}

	public WpSourceMenuViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WpSourceMenuViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Linear scan by class id: true on the first match, false for an empty list.
	 */
	private boolean containsLabel(ClassItem item, ArrayList labels) {
		boolean b = false;
		for (int i = 0; i < labels.size(); i++) {
			if (item.classId.equals(((ClassItem) labels.get(i)).classId)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Same thirteen-color pick as the label group; cases 0 to 12 cover every nextInt(13) result.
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
	 * Square spinner, one sixth of the screen width on each side; setItems removes it.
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

	/**
	 * Does nothing while the group is empty or loading. Otherwise it restyles the first child
	 * whose tag key matches: grey on transparent when selected, or white with its shared color
	 * when not, creating that color if the id has none yet.
	 */
	public void setLabelSelected(String key, boolean selected) {
		if (getChildCount() == 0)
			return;
		if (getChildAt(0) instanceof ProgressBar)
			return;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextView child = (TextView) getChildAt(i);
			MenuItemTag tag = (MenuItemTag) child.getTag();
			if (tag.key.equals(key)) {
				tag.selected = selected;
				if (selected) {
					child.setBackgroundColor(Color.TRANSPARENT);
					child.setTextColor(Color.LTGRAY);
				} else {
					child.setBackgroundColor(Color.WHITE);
					int color = 0xff000000;
					if (colorMap.get(tag.key) == null) {
						color = getColor();
						colorMap.put(tag.key, color);
					} else {
						color = (Integer) colorMap.get(tag.key);
					}
					child.setTextColor(color);
				}
				break;
			}
		}
	}

	/**
	 * Rebuilds every child from items; labels only sets the starting selected state. Each view
	 * gets a new tag and a new listener.
	 */
	public void setItems(ArrayList items, ArrayList labels) {
			removeAllViews();
			int margin = AppUtil.dpToPx(getContext(), 6);
			int marginLR = AppUtil.dpToPx(getContext(), 9);
			int count = items.size();
			for (int i = 0; i < count; i++) {
				TextView tvLabel = new TextView(getContext());
				tvLabel.setText(((ClassItem) items.get(i)).className);
				// Selected entries skip the color map, so their color is created only when they
				// are later deselected.
				boolean selected = containsLabel((ClassItem) items.get(i),labels);
				if (selected) {
					tvLabel.setBackgroundColor(Color.TRANSPARENT);
					tvLabel.setTextColor(Color.LTGRAY);
				} else {
					tvLabel.setBackgroundColor(Color.WHITE);
					int color = 0xff000000;
					if (colorMap.get(((ClassItem) items.get(i)).classId) == null) {
						color = getColor();
						colorMap.put(((ClassItem) items.get(i)).classId, color);
					} else {
						color = (Integer) colorMap.get(((ClassItem) items.get(i)).classId);
					}
					tvLabel.setTextColor(color);
				}
				tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tvLabel.setPadding(marginLR, margin, marginLR, margin);
				tvLabel.setOnClickListener(new MenuItemClickListener(this));
				// The tag carries the key and name for the add callback, and the selected state
				// for tap checks and restyling.
				MenuItemTag tag = new MenuItemTag(
						this,
						((ClassItem) items.get(i)).classId,
						((ClassItem) items.get(i)).className, selected);
				tvLabel.setTag(tag);
				this.addView(tvLabel);
			}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0)
			return;
		// Spinner at index 0: it is centered horizontally and set three fifths of 20 dp from the
		// top.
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
				// A child that would end past the width minus the 20 dp margin starts a new line
				// at the left margin, one line height plus the gap lower.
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
		// Width is the screen width whatever the spec says. With no children the default measure
		// applies; otherwise the height is the flow height, or the spinner height plus a gap above
		// and below.
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		int height = 0;
		int textView_margin = AppUtil.dpToPx(getContext(), 20);
		height = textView_margin * 3 / 5;
		if (getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			if (getChildAt(0) instanceof ProgressBar) {
				int childHeight = getChildAt(0).getLayoutParams().height;
				setMeasuredDimension(width, height * 2 + childHeight);
			} else {
				int left = textView_margin;
				int top = height;
				int line_height = 0;
				int count = getChildCount();
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					// Children must be measured first, because the wrap pass reads their measured
					// widths and the first child's height.
					child.measure(MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED), MeasureSpec
							.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
				line_height = getChildAt(0).getMeasuredHeight();
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					int widthChild = child.getMeasuredWidth();
					if (widthChild + left > width - textView_margin) {
						left = textView_margin;
						top += line_height + height;
					}
					left += textView_margin + widthChild;
				}
				// Example: one line of 50 px with a gap of 36 gives 36+50+36 = 122 px.
				setMeasuredDimension(width, top + line_height + height);
			}
		}
	}

	/**
	 * Needed before setItems or setLabelSelected reads the map; sharing it with the label group
	 * keeps colors matched per class id.
	 */
	public void setMapColor(HashMap colorMap) {
		this.colorMap = colorMap;
	}

	public void setSourceLabelOnclickListener(LabelAddCallback listener) {
		labelAddCallback = listener;
	}
}
