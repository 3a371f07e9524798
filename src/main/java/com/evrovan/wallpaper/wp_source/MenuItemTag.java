/*
 * Tag kept on each menu TextView, holding its class id, its display name and its selected state.
 */
package com.evrovan.wallpaper.wp_source;

class MenuItemTag {
	final WpSourceMenuViewGroup group;
	public String key;
	public String name;
	public boolean selected;

	public MenuItemTag(WpSourceMenuViewGroup group, String key, String name,
			boolean selected) {
		this.group = group;
		this.key = key;
		this.name = name;
		this.selected = selected;
	}
}
