/*
 * A FrameLayout that shows one of three child panels (ll_wait, ll_net_err or ll_no_search_result)
 * depending on an integer state. Child views are looked up by id on every call, so the layout
 * holding those ids and btn_refresh must be inflated into this view before any setter is used.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class EmptyView extends FrameLayout{
	/**
	 * It starts at -1, which matches no case in setState, so getState returns -1 until a state has
	 * been set.
	 */
	private int state = -1;

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyView(Context context) {
		super(context);
	}
	
	public int getState() {
		return state;
	}
	
	public void setBtnOnClickListener(OnClickListener onClickListener){
		Button b = (Button) findViewById(R.id.btn_refresh);
		b.setOnClickListener(onClickListener) ; 
	}
	public void setSearchKey(String key)
	{
		Button b = (Button) findViewById(R.id.btn_refresh);
		// The key is kept as the refresh button's tag, so a click listener can read it back from
		// the View it receives.
		b.setTag(key) ; 
	}
	public void setState(int state){
		this.state = state;
		View loading = findViewById(R.id.ll_wait) ;
		View network = findViewById(R.id.ll_net_err)  ;
		View searchResult = findViewById(R.id.ll_no_search_result) ;
		
		// States 1 and 2 behave the same. Any other value is stored but leaves every panel as it
		// was. Each branch clears the image of whichever panel it hides and sets the image of the
		// one it shows.
		switch(state)
		{
		case 0 :
			loading.setVisibility(View.VISIBLE) ;
			network.setVisibility(View.GONE) ;
			searchResult.setVisibility(View.GONE) ;
			((ImageView)network.findViewById(R.id.iv_net_err)).setImageDrawable(null);
			((ImageView)searchResult.findViewById(R.id.iv_empty)).setImageDrawable(null);
			break ; 
		case 1 :
		case 2 :
			loading.setVisibility(View.GONE) ;
			network.setVisibility(View.VISIBLE) ;
			searchResult.setVisibility(View.GONE) ;
			((ImageView)network.findViewById(R.id.iv_net_err)).setImageResource(R.drawable.net_err);
			((ImageView)searchResult.findViewById(R.id.iv_empty)).setImageDrawable(null);
			break ; 
		case 3 :
			loading.setVisibility(View.GONE) ;
			network.setVisibility(View.GONE) ;
			searchResult.setVisibility(View.VISIBLE) ;
			((ImageView)network.findViewById(R.id.iv_net_err)).setImageDrawable(null);
			((ImageView)searchResult.findViewById(R.id.iv_empty)).setImageResource(R.drawable.search_empty);
			break ;
		
		}
	}
	
	
}
