/*
 * Shows how many characters remain before maxCount and warns when the text goes over.
 */
package com.evrovan.wallpaper;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.wallpaper.util.AppUtil;

class WordCountWatcher implements TextWatcher {
	final EditShareActivity activity;
	/**
	 * It starts at 0, so the first overflow always shows a toast at once.
	 */
	private long lastToastTime;
	
	WordCountWatcher(EditShareActivity activity){
		this.activity=activity;
		lastToastTime=0;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.length();
		// Example with maxCount 140 and 145 characters: leftLen is -5, so "-5" is shown in red.
		int leftLen = activity.maxCount - len;

		activity.countView.setText(leftLen + "");
		if (leftLen < 0) {
			// Toast
			if (System.currentTimeMillis() - lastToastTime> 5000L) {
				AppUtil.showToast(activity,activity.getString(R.string.words_count_prompt));
				lastToastTime = System.currentTimeMillis();
			}
			activity.countView.setTextColor(Color.RED);
		} else {
			activity.countView.setTextColor(Color.WHITE);
		}
	}
	
}
