/*
 * Asked to add a label; the result says whether it was accepted.
 */
package com.evrovan.wallpaper.wp_source;

public interface LabelAddCallback {
	public boolean onLabelAdd(String key, String name);
}
