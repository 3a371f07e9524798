/*
 * Runs the search screen: an edit box with search and back buttons above the container
 * R.id.fl_content, which holds either the hot-search fragment or a SearchResultFragment. onCreate
 * picks one. With a "search_key" extra it shows results at once and keeps the keyboard hidden.
 * Otherwise it shows hot-search labels and focuses the edit box, prefilled with the application's
 * token. Label taps arrive through onLabelClick, which fills the box and calls showList, and
 * showList reuses a result fragment already found by its tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.Pingback;

public class SearchActivity extends FragmentActivity implements LabelClickListener{
	/**
	 * Tags under which the two fragments are added, so that showList can find an existing result
	 * fragment.
	 */
	private final String labelsTag = "TYPE_LABELS";
	private final String listTag = "TYPE_LIST";
	private Button searchButton;
	private ImageButton backButton;
	EditText searchEdit;
	
	final void showList(String key){
		FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = manager.findFragmentByTag(listTag);
		SearchResultFragment scrollFragmentView;
		// An existing result fragment is reused: its arguments Bundle, set when it was created,
		// receives the new key, and reloadData refreshes it without a fragment transaction.
		if (fragment != null) {
			scrollFragmentView = (SearchResultFragment) fragment;
			Bundle bundle1 = scrollFragmentView.getArguments();
			bundle1.putString("key", key);
			scrollFragmentView.reloadData();
		} else {
			scrollFragmentView = new SearchResultFragment();
			FragmentTransaction transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			scrollFragmentView.setArguments(bundle);
			// replace removes the hot-search fragment, so the container then holds only the
			// results.
			transaction.replace(R.id.fl_content, scrollFragmentView, listTag);
			transaction.commit();
		}
	}
	
	private void initViews(){
		searchEdit = (EditText)findViewById(R.id.et);
		searchButton = (Button)findViewById(R.id.btn_search);
		backButton = (ImageButton)findViewById(R.id.btn_back);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		searchButton.setOnClickListener(new SearchSubmitClickListener(this));
		backButton.setOnClickListener(new SearchBackClickListener(this));
	}
	
	// 公用函数
	// 抽象出focusTitle函数，用来请求焦点在标题栏布局上
	final void focusTitle(){
		RelativeLayout curlayout;
		// Moving focus to the title layout takes it away from the edit box.
		curlayout = (RelativeLayout)findViewById(R.id.iv_title);	
		curlayout.requestFocus();
	}
	
	// 显示当前关键词对应的搜索结果
	@Override
	public void onLabelClick(String text, String info){
		searchEdit.setText(text);
		this.showList(text);
		// Focus and keyboard are changed only when the edit box was focused.
		if(searchEdit.hasFocus()){
			focusTitle();
			hideKeyboard();
		}
		Pingback.getInstance().send(39, info);
	}
	public void hideKeyboard(){
		// 收起输入法
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The edit box's window token identifies which input to close; flag 0 requests no special
		// behavior.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		// 界面初始化
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Intent intent = this.getIntent();
		if(intent != null && this.getIntent().getStringExtra("search_key") != null){
			String key = this.getIntent().getStringExtra("search_key");
			searchEdit.setText(key);
			SearchResultFragment scrollFragmentView = new SearchResultFragment();
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			scrollFragmentView.setArguments(bundle);
			transaction.replace(R.id.fl_content, scrollFragmentView, listTag);
			transaction.commit();
			// The keyboard starts hidden and the window is not resized for it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		else{		
			transaction.add(R.id.fl_content, new HotSearchFragment(), labelsTag);
			transaction.commit();
			String tempStr = WallpaperApplication.getInstance().getToken();
			if(tempStr != null){
				searchEdit.setText(tempStr);
				// Selecting the prefilled text lets the first keystroke replace it.
				searchEdit.selectAll();
			}
			searchEdit.requestFocus();
		}
	}
}
