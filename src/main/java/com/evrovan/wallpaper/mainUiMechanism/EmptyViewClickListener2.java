/*
 * Click handler for the search empty view; it keeps the fragment reference but does nothing when
 * clicked.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/**
 * 空视图的点击监听器，点击时不做任何处理
 */
class EmptyViewClickListener2 implements View.OnClickListener {
    final SearchResultFragment owner;

    /**
     * 构造函数
     * @param fragment 所属的 Fragment
     */
    EmptyViewClickListener2(final SearchResultFragment fragment) {
        super();

        this.owner = fragment;
    }

    @Override
    public void onClick(final View v) {
    }
}
