package com.evrovan.wallpaper.lock;

import android.view.View;
import android.widget.CompoundButton;

/**
 * ItemSettingRelativeLayout的点击及开关状态回调
 */
public interface ItemActionListener {
	/**
	 * 切换状态时的回调接口
	 */
	public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked);

	/**
	 * 点击一个item时的回调接口
	 */
	public void onItemClick(View view);
}
