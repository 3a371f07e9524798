/*
 * Runs a search from the submit button with the trimmed query, or shows a prompt when the box is
 * blank. There is no repeat filter here, unlike in SearchKeyListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.AppUtil;

class SearchSubmitClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchSubmitClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        if (activity.searchEdit.getText().toString().trim().equals("")) {
            AppUtil.showToast(activity, activity.getString(R.string.please_input_key_word));
        } else {
            // After the search starts, focus moves to the title and the keyboard is hidden.
            activity.showList(activity.searchEdit.getText().toString().trim());
            activity.focusTitle();
            activity.hideKeyboard();
        }

    }

}
