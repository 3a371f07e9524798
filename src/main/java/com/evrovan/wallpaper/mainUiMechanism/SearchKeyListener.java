/*
 * Runs a search when Enter is pressed in the search box. Presses within a second of the last
 * accepted one are ignored, and a prompt is shown when the trimmed text is empty.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.KeyEvent;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.AppUtil;

class SearchKeyListener implements View.OnKeyListener {

    final SearchActivity activity;

    private long lastClickTime;


    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
        this.lastClickTime = 0;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // There is no key-action check, so key down and key up both arrive here. The one-second
        // filter drops the second of the pair.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            // ignore enter presses within a second of the last handled one
            if (System.currentTimeMillis() - lastClickTime >= 1000L) {
                // A dropped press does not refresh the time. A press on an empty query still
                // starts a new one-second window.
                this.lastClickTime = System.currentTimeMillis();
            }else{
                return false;
            }

            if (activity.searchEdit.getText().toString().trim().equals("")) {
                AppUtil.showToast(activity, activity.getString(R.string.please_input_key_word));
                // Returning false lets the event go on to other handlers.
                return false;
            } else {
                activity.showList(activity.searchEdit.getText().toString().trim());
                activity.focusTitle();
                activity.hideKeyboard();
            }

            return true;

        } else {
            return false;
        }

    }

}
