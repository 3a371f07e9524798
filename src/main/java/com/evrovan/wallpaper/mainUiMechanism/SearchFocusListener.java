/*
 * Selects all text in the search box whenever the box gains focus, so typing replaces the previous
 * query. Losing focus does nothing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchActivity activity;

    SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View arg0, boolean focused) {

        if (focused) {
            activity.searchEdit.selectAll();
        }

    }

}
