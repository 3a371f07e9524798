/*
 * Edits share text passed in the "str" extra against a limit from the "max" extra. The remaining
 * count turns red once it goes negative. sendResult returns the text, cut to the limit, with
 * result code 1. Listeners for typing, layout height and clicks are all built with this activity.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditShareActivity extends Activity{
	TextView countView;
	int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_edit_share);
		
		maxCount = getIntent().getExtras().getInt("max");

		countView = (TextView) findViewById(R.id.iv_count);
		
		
		String ext = getIntent().getExtras().getString("str");
		EditText et = (EditText)findViewById(R.id.et);
		et.setText(ext);
		// Places the cursor after the existing text.
		et.setSelection(ext.length());
		// Example: a limit of 140 with 150 characters gives -10, drawn in red.
		int c = maxCount - ext.length();
		countView.setText(new StringBuilder().append(c).toString());
		if(c < 0){
			countView.setTextColor(Color.RED);
		}else{
			countView.setTextColor(Color.WHITE);
		}


		TextWatcher watcher = new WordCountWatcher(this);
		et.addTextChangedListener(watcher);
		

		EditShareLinearLayout ell = (EditShareLinearLayout)findViewById(R.id.ell);
		ell.setCallBack(new EditShareCallback(this));
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll);
		ll.setOnClickListener(new EditShareClickListener(this));
		
		
		ImageButton ib_ok = (ImageButton)findViewById(R.id.ib_ok);
		ib_ok.setOnClickListener(new EditShareClickListener(EditShareActivity.this));
	}

	/**
	 * 返回编辑后的内容并关闭界面
	 */
	final void sendResult(){
		EditText et = (EditText)findViewById(R.id.et);
		String content = et.getText().toString();
		
		//如果超过最大长度,则截取
		if(content.length() > maxCount){
			// Keeps only the first maxCount characters, so 150 characters against a limit of 140
			// return the first 140.
			content = content.substring(0, maxCount);
		}

		Intent intent = new Intent();
		intent.putExtra("str", content);
		setResult(1, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
