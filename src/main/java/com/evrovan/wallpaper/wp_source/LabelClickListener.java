/*
 * Notified with the key of a clicked label; LabelRemoveListener compares it with class ids.
 */
package com.evrovan.wallpaper.wp_source;

public interface LabelClickListener {
	public void onLabelClick(String key);
}
