/*
 * Title and weight for one flat position, filled by getItemHeader from either a group or an image.
 */
package com.evrovan.wallpaper.model;

public class SelectedItem {

	public float weight;
	public String title;
	final WallpaperRepository owner;

	public SelectedItem(WallpaperRepository repository) {
		this.owner = repository;
	}
}
