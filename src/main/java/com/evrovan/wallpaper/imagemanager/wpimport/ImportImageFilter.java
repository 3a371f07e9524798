/*
 * Orders albums for the import list by placing each in one of five categories and storing that
 * category number as its position. The categories are: the Camera album; names containing a
 * wallpaper spelling; albums where at least 60% of images reach twice the screen width or the
 * screen height; albums where at least 60% reach the screen size; and the rest. Image sizes are
 * read from file headers only, and two fixed album paths are dropped.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.MediaStoreUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImportImageFilter {
	private final List<AlbumImage> items;

	private Context context;
	private ImageSize fullWidthSize;
	private ImageSize screenSize;

	private final Map<String, List<WallpaperInfo>> tagMap;

	/**
	 * Size targets come from the display: a 1080x1920 screen gives fullWidthSize 2160x1920 and
	 * screenSize 1080x1920.
	 */
	public ImportImageFilter(Context context, List<AlbumImage> items, Map<String, List<WallpaperInfo>> tagMap) {
		this.context = context;
		
		if(this.context == null){
			throw new IllegalArgumentException("Context is null.");
		}
		
		this.items = items;
		this.tagMap = tagMap;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		fullWidthSize = new ImageSize(2 * dm.widthPixels, dm.heightPixels);
		screenSize = new ImageSize(dm.widthPixels, dm.heightPixels);
	}
	
	
	/**
	 * Uses tagMap's list for the album when a map is present, and otherwise queries the media
	 * store by album name. A null size or album is logged and counts 0.
	 */
	private int countMatchingImages(ImageSize srcSize, AlbumImage tag) {
		int matchingImagesCount = 0;
		
		if(srcSize == null){
			Log.e("LumaImportImageFilter", "The srcSize is null.");
		}else{
			if(tag == null){
				Log.e("LumaImportImageFilter", "The tag is null.");
			}else{
				List<WallpaperInfo> imageList = null;
				if(this.tagMap == null || this.tagMap.isEmpty()){
					List<ImageRecord> records = MediaStoreUtils.getSystemAlbumImages(context, tag.getName());
					imageList = toImageList(records);
				}else{
					imageList = this.tagMap.get(tag.getName());
				}
				
								
				String path = null;
				if(imageList != null){
					for(WallpaperInfo image : imageList){
						path = image.getPath();
						if(!TextUtils.isEmpty(path)){
							if(path.startsWith("file://")){
								path = path.replace("file://", "");
							}
						}
						if(isLargeEnough(path, srcSize)){
							matchingImagesCount++;
						}
					}
				}
			}
		}
		
		return matchingImagesCount;
	}
	
	/**
	 * Walks the records from last to first, so the result is in reverse order. Only title and path
	 * are copied, and null input gives an empty list.
	 */
	private List<WallpaperInfo> toImageList(List<ImageRecord> records){
		List<WallpaperInfo> imageList = new ArrayList<WallpaperInfo>();
		
		if(records != null){
			WallpaperInfo info = null;
			ImageRecord record = null;
			for(int i = records.size() - 1; i >= 0; i--){
				info = new WallpaperInfo();
				record = records.get(i);
				info.setTitle(record.getTitle());
				info.setPath(record.getPath());
				imageList.add(info);
			}
		}
		
		return imageList;
	}

	/**
	 * Matching is case-sensitive, against these five spellings only.
	 */
	private boolean containsWallpaperKeyword(String displayName) {
		if (displayName != null) {
			String[] keywords = { "Wallpaper", "wallpaper", "WALLPAPER", "WallPaper", "wallPaper" };

			for (String word : keywords) {
				if (displayName.contains(word)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isLargeEnough(String path, ImageSize srcSize) {
		boolean isLargeEnough = false;
		
		if(srcSize == null){
			Log.e("LumaImportImageFilter", "The srcSize is null.");
		}else{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only the header is read, and outWidth/outHeight are
			// filled without allocating pixels.
			BitmapFactory.decodeFile(path, opts);
			int width = opts.outWidth;
			int height = opts.outHeight;

			// Either dimension is enough: against 2160x1920, a 1200x2000 image passes because its
			// height reaches 1920.
			if (width >= srcSize.getWidth() || height >= srcSize.getHeight()) {
				isLargeEnough = true;
			} else {
				isLargeEnough = false;
			}
		}
		
		return isLargeEnough;
	}

	public List<AlbumImage> sortAlbums() {
		if(this.items == null){
			throw new IllegalArgumentException("The sorted list is null.");
		}
		
		// Six lists: index 0 collects the result, and indices 1 to 5 hold positions 0 to 4.
		List<List<AlbumImage>> separatedList = new ArrayList<List<AlbumImage>>();
		for (int position = 6; position >= 1; position--) {
			separatedList.add(new ArrayList<AlbumImage>());
		}

		// Every album is removed from items, so the caller's list is empty afterwards and only the
		// returned list holds the albums.
		for (Iterator<AlbumImage> iter = items.iterator(); iter.hasNext();) {
			AlbumImage image = iter.next();
			if ("Sogou-Wallpaper".equals(image.getPath()) || "\u641c\u72d7\u5c0f\u7eb8\u6761".equals(image.getPath())) {
				iter.remove();
				continue;
			} 
			if ("Camera".equals(image.getPath())) {
				image.setPosition(0);
				
				// NameFirst
				separatedList.get(1).add(image);					
				iter.remove();
				continue;
			}
			if(containsWallpaperKeyword(image.getPath())){
				image.setPosition(1);
				
				// NameFirst
				separatedList.get(2).add(image);					
				iter.remove();
				continue;
			}

			// Large-Full
			int fullWidthCount = countMatchingImages(fullWidthSize, image);
			// This is float division, so 7 matches out of 10 images gives 0.7 and qualifies. A
			// count of 0 with no matches yields NaN, which fails the test, so the album falls
			// through to the next check.
			float fullWidthAcceptancePercent = (float) fullWidthCount / image.getCount();
			if (fullWidthAcceptancePercent >= 0.6f) {
				image.setPosition(2);
				
				// LargeFirst-Full
				separatedList.get(3).add(image);
				iter.remove();
				continue;
			}

			// Large-Screen
			int screenCount = countMatchingImages(screenSize, image);
			float screenAcceptancePercent = (float) screenCount / image.getCount();
			if (screenAcceptancePercent >= 0.6f) {
				image.setPosition(3);
				
				// LargeFirst-Screen
				separatedList.get(4).add(image);
				iter.remove();
				continue;
			}
			
			image.setPosition(4);
			
			
			separatedList.get(5).add(image);
			iter.remove();
		}

		// Each category is sorted by image count, largest first, and then appended to list 0 in
		// position order.
		for (int position = 1; position < 6; position++) {
			Collections.sort(separatedList.get(position), new AlbumCountComparator(this));
		}

		for (int position = 1; position < 6; position++) {
			if (separatedList.get(position).size() > 0) {
				separatedList.get(0).addAll(separatedList.get(position));
			}
		}
		return separatedList.get(0);
	}
}
