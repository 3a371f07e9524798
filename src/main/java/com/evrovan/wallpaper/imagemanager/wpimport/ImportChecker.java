/*
 * Tracks what the user picked for import at two levels: albums in selectionSet and individual
 * images in imageStore, with tagMap giving each album name's image list. Selecting or deselecting
 * an album through applyTag or deselectTag carries over to its images, while selectTag marks only
 * the album. ImportTask later reads the picked images back by index through getImage and
 * getImageCount.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportChecker {
	private final ImportSelectionSet selectionSet = new ImportSelectionSet();

	private final SelectionManager imageStore = new SelectionManager();

	/**
	 * Maps album name to image list. It is never null, because the constructor and setTagMap
	 * ignore a null map and the default is an empty map.
	 */
	private Map<String, List<WallpaperInfo>> tagMap = new HashMap<String, List<WallpaperInfo>>();

	private Context context;

	public ImportChecker(Context context, Map<String, List<WallpaperInfo>> tagMap) {
		this.context = context;
		if(this.context == null){
			this.context = WallpaperApplication.getAppContext();
		}
		if (tagMap != null) {
			this.tagMap = tagMap;
		}
	}
	
	/**
	 * Selects each image of the album that is not yet selected. An album with no entry
	 * in tagMap is skipped.
	 */
	private void selectAlbumImages(AlbumImage tag, String label) {
		if (tagMap != null && !tagMap.isEmpty()) {
			
			final List<WallpaperInfo> imageList = tagMap.get(tag.getName());
			if (imageList != null) {
				for (int i = imageList.size() - 1; i >= 0; i--) {
					// The isSelected check keeps an image that is already picked from being added
					// twice, for example when the album is applied again.
					if (!imageStore.isSelected(imageList.get(i))) {
						imageStore.addItem(imageList.get(i), label);
					}
				}
			}
		}
	}

	/**
	 * Deselects each image of the album that is currently selected.
	 */
	private void deselectAlbumImages(AlbumImage tag, String label) {
		if (tagMap != null && !tagMap.isEmpty()) {
			final List<WallpaperInfo> imageList = tagMap.get(tag.getName());
			if (imageList != null) {
				for (int i = imageList.size() - 1; i >= 0; i--) {
					if (imageStore.isSelected(imageList.get(i))) {
						imageStore.removeItem(imageList.get(i), label);
					}
				}
			}
		}
	}

	public ImportChecker() {
		this(null, null);
	}
	
	public WallpaperInfo getImage(int index) {
		return imageStore.getItemAt(index);
	}

	public Map<String, List<WallpaperInfo>> getTagMap() {
		return tagMap;
	}

	public void selectImage(WallpaperInfo item, int index, String name) {
		
		imageStore.select(item, index, name);
	}

	/**
	 * The album's images are selected before the album itself joins selectionSet.
	 */
	public void applyTag(AlbumImage tag, String label) {
		selectAlbumImages(tag, label);
		selectionSet.addItem(tag, label);
	}

	public boolean isImageChecked(WallpaperInfo item) {
		return imageStore.isSelected(item);
	}

	public boolean isTagChecked(AlbumImage tag) {
		return selectionSet.containsTag(tag);
	}

	public void setTagMap(Map<String, List<WallpaperInfo>> tagMap) {
		if (tagMap != null) {
			this.tagMap = tagMap;
		}
	}

	/**
	 * Returns the raw map from imageStore; AlbumListAdapter looks up an album's picked images in
	 * it by album name.
	 */
	public Map getImageMap() {
		return imageStore.getItemsByKey();
	}

	public void deselectImage(WallpaperInfo item, int position, String label) {
		imageStore.deselect(item, position, label);
	}

	/**
	 * Marks only the album and leaves its images unchanged; AlbumListAdapter calls this when an
	 * album already has picked images.
	 */
	public void selectTag(AlbumImage tag, String label) {
		selectionSet.addItem(tag, label);
	}

	/**
	 * Clears both levels, so no album stays checked without its images, and no image stays picked
	 * without its album.
	 */
	public void clearSelection() {
		selectionSet.clearAll();
		imageStore.clearAll();
	}

	/**
	 * The images are deselected first, then the album is removed from selectionSet.
	 */
	public void deselectTag(AlbumImage tag, String label) {
		deselectAlbumImages(tag, label);
		selectionSet.removeItem(tag, label);
	}

	public void clearSelectedPositions() {
		imageStore.clearSelectedPositions();
	}

	public int getLastSelectedPosition() {
		return imageStore.getLastSelectedPosition();
	}
	
	public int getImageCount() {
		return imageStore.size();
	}
}
