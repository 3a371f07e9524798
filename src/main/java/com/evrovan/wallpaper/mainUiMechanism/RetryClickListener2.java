/*
 * Retry button handler that calls the owning fragment's reloadData, which resets the empty view,
 * clears the shown results and issues the search again.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/**
 * 添加重试功能
 */
class RetryClickListener2 implements View.OnClickListener {
    final SearchResultFragment owner;

    /**
     * 构造函数
     * @param fragment 所属的 Fragment
     */
    RetryClickListener2(final SearchResultFragment fragment) {
        super();

        this.owner = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.owner.reloadData();
    }
}
