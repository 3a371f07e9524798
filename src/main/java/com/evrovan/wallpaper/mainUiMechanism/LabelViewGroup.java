/*
 * Lays out text labels left to right in rows that wrap near the screen edge. setHotSearchLabel
 * builds one TextView per key/value item and then calls relayout. relayout measures each label at
 * its natural one-line size in onMeasure and places the labels in onLayout right away. All labels
 * share one click listener built around this group.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.wallpaper.model.KeyValuePair;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.List;
import java.util.Random;

public class LabelViewGroup extends ViewGroup{
	public LabelViewGroup(Context context) {
		super(context);
	}
	
	public LabelViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LabelViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * nextInt(9) yields 0 to 8, so each label gets one of nine fixed colors with equal chance,
	 * independently of the other labels.
	 */
	private int getColor(){
		Random random = new Random();
		int i = random.nextInt(9);
		int color = Color.BLACK;
		switch (i) {
		case 0:
			color = Color.rgb(242, 91, 97);
			break;
		case 1:
			color = Color.rgb(249, 177, 93);
			break;
		case 2:
			color = Color.rgb(253, 243, 95);
			break;
		case 3:
			color = Color.rgb(172, 214, 116);
			break;
		case 4:
			color = Color.rgb(71, 176, 121);
			break;
		case 5:
			color = Color.rgb(71, 153, 207);
			break;
		case 6:
			color = Color.rgb(104, 106, 176);
			break;
		case 7:
			color = Color.rgb(140, 82, 171);
			break;
		case 8:
			color = Color.rgb(220, 71, 153);
			break;
		default:
			break;
		}
		return color;
	}
	
	/**
	 * Forces measure and layout immediately instead of waiting for the next layout pass; the group
	 * keeps its current bounds and only its children are placed.
	 */
	public void relayout(){
		this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(getChildCount() == 0) return;
		final int margin = AppUtil.dpToPx(getContext(), 12);
		// Wrapping is tested against the whole display width, not this view's r - l. Example with
		// margin 30 on a 1080-pixel display: a 200-pixel label starting at 900 would end at 1100 >
		// 1050, so it goes to x 30 on the next row and the following label starts at 260.
		final int width = getContext().getResources().getDisplayMetrics().widthPixels;
		// Every row advances by the first label's height, so rows assume labels of equal height.
		final int height = ((TextView)getChildAt(0)).getMeasuredHeight();
		int left = margin, top = margin, right, bottom;
		final int size = getChildCount();
		for(int i = 0; i < size; i ++){
			TextView child = (TextView) getChildAt(i);
			right = left + child.getMeasuredWidth();
			if(right > width - margin){
				// Reach the right margin
				// 左移到行首
				int rowLeft = margin;
				int rowRight = rowLeft + child.getMeasuredWidth();
				// 换行，重置top和bottom
				top += height + margin;
				bottom = top + child.getMeasuredHeight();
				child.layout(rowLeft, top, rowRight, bottom);
				// 易错点
				left = rowRight + margin;
			}
			else{
				bottom = top + child.getMeasuredHeight();
				child.layout(left, top, right, bottom);
				// 易错点
				left = right + margin;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The group's own size comes from the default View rules and does not depend on how many
		// rows the labels fill.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// measure every child at its natural size
		final int size = getChildCount();
		for(int i = 0; i < size; i ++){
			TextView child = (TextView) getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}
	LabelClickListener labelClickListener = null;
	private View.OnClickListener itemClickListener = new DebouncedClickListener(this);
	/**
	 * Old labels are removed first, so each call replaces the whole set. Every element must be a
	 * KeyValuePair or the cast throws; the value is shown as text and the key is stored as the
	 * view's tag.
	 */
	public void setHotSearchLabel(List info){
		this.removeAllViews();
		int paddingV = AppUtil.dpToPx(getContext(), 6), paddingH = AppUtil.dpToPx(getContext(), 9);
		TextView tv = null;
		KeyValuePair kv = null;
		for(int i = 0; i < info.size(); i ++){
			kv = (KeyValuePair) info.get(i);
			tv = new TextView(getContext());
			tv.setText(kv.value);
			tv.setTag(kv.key);
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(getColor());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(paddingH, paddingV, paddingH, paddingV);
			tv.setOnClickListener(itemClickListener);
			this.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		this.relayout();
	}
	public void setOnLabelClickListener(LabelClickListener listener){
		labelClickListener = listener;
	}
}
