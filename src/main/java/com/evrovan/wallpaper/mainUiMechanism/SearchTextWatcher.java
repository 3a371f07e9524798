package com.evrovan.wallpaper.mainUiMechanism;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search box of SearchActivity. A search runs only on Enter or the search button, so
 * typing itself changes nothing.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
