/*
 * A RelativeLayout that binds the inflated list R.id.lv to a SearchAndCateAdapter and looks up
 * category names by key through that adapter. Clicks from the adapter return through a
 * SearchAndCateViewCallback built around this view.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;

public class SearchAndCateView extends RelativeLayout{
	SearchSelectionListener listener;
	SearchAndCateAdapter cateAdapter;
	private ListView listView;
	
	public SearchAndCateView(Context context) {
		super(context);
	}
	
	public SearchAndCateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SearchAndCateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public String resolveCategory(String key){
		return cateAdapter.findNameByKey(key);
	}
	/**
	 * Call after inflation: the list is looked up among this view's children, and the context must
	 * be an Activity for the cast. resolveCategory fails until this has run.
	 */
	public void initView(){
		// 搜索条上listview初始化
		listView = (ListView)findViewById(R.id.lv);
		
		cateAdapter = new SearchAndCateAdapter((Activity) getContext());
		cateAdapter.setListView(listView);
		listView.setAdapter(cateAdapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Indents the content on the left by a fifth of the screen width.
		setPadding(this.getContext().getResources().getDisplayMetrics().widthPixels/5, 0, 0, 0);
		this.bindListener();
	}
	
	public SearchAndCateController callback = new SearchAndCateController(this);
	
	// 这里处理分类结果中点击后的回调事件
	public void bindListener(){
		cateAdapter.setCallback(new SearchAndCateViewCallback(this));
	}	
	public void setOnSearchAndCateClickListener(SearchSelectionListener l){
		listener = l;
	}
}
