/*
 * Builds the data for the album import screen: it loads every album and its images, picks a
 * thumbnail path for each image, and fills each album's three preview slots from its first three
 * images. It then sorts the albums with ImportImageFilter and posts both results to the handler.
 * The body runs only while isRunning reads false, and the finally block resets the flag even if
 * loading throws.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.MediaStoreUtils;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImportLoadTask implements Runnable {
	public static final AtomicBoolean isRunning = new AtomicBoolean(false);
	private Context context;
	private ImportMessageHandler resultHandler;

	public ImportLoadTask(Context context, ImportMessageHandler resultHandler) {
		this.context = context;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		try {
			if (!isRunning.get() && resultHandler != null) {
				List<AlbumImage> albums = MediaStoreUtils.getAlbums(context);
				Map<String, List<WallpaperInfo>> imageMap = new HashMap<String, List<WallpaperInfo>>();
				Map<String, ImageOverride> thumbnailMap = MediaStoreUtils.getThumbnailMap(context);

				for (AlbumImage album : albums) {
					List<WallpaperInfo> wallpaperInfoList = MediaStoreUtils.getAlbumImages(context,
							album.getName());

					for (WallpaperInfo info : wallpaperInfoList) {
						// An override with a non-empty path becomes the image's thumbnail;
						// otherwise the image's own path serves as its thumbnail.
						ImageOverride override = thumbnailMap.get(info.getId());
						if (override == null || TextUtils.isEmpty(override.getPath())) {
							info.setThumbPath(info.getPath());
						} else {
							info.setThumbPath(override.getPath());
						}
					}

					// Each slot pairs a thumbnail with an original path: thumbPath with mimeType
					// from image 0, previewPath with url from image 1, and title with thumbUrl
					// from image 2. A slot whose thumbnail is a GIF is blanked to an empty string,
					// and its original path is kept.
					switch (wallpaperInfoList.size()) {
					case 0:
						album.setThumbPath("");
						album.setPreviewPath("");
						album.setTitle("");
						break;
					case 1:
						album.setThumbPath(wallpaperInfoList.get(0).getThumbPath());
						album.setMimeType(wallpaperInfoList.get(0).getPath());
						if(AppUtil.isGifFile(album.getThumbPath())){
							album.setThumbPath("");
						}
						album.setPreviewPath("");
						album.setTitle("");
						break;
					case 2:
						album.setThumbPath(wallpaperInfoList.get(0).getThumbPath());
						album.setMimeType(wallpaperInfoList.get(0).getPath());
						if(AppUtil.isGifFile(album.getThumbPath())){
							album.setThumbPath("");
						}
						album.setPreviewPath(wallpaperInfoList.get(1).getThumbPath());
						album.setUrl(wallpaperInfoList.get(1).getPath());
						if(AppUtil.isGifFile(album.getPreviewPath())){
							album.setPreviewPath("");
						}
						album.setTitle("");
						break;
					default:
						album.setThumbPath(wallpaperInfoList.get(0).getThumbPath());
						album.setMimeType(wallpaperInfoList.get(0).getPath());
						if(AppUtil.isGifFile(album.getThumbPath())){
							album.setThumbPath("");
						}
						album.setPreviewPath(wallpaperInfoList.get(1).getThumbPath());
						album.setUrl(wallpaperInfoList.get(1).getPath());
						if(AppUtil.isGifFile(album.getPreviewPath())){
							album.setPreviewPath("");
						}
						album.setTitle(wallpaperInfoList.get(2).getThumbPath());
						album.setThumbUrl(wallpaperInfoList.get(2).getPath());
						if(AppUtil.isGifFile(album.getTitle())){
							album.setTitle("");
						}
						break;
					}

					// Stored by album name, the key that the adapter, ImportChecker and
					// ImportImageFilter use for lookups.
					imageMap.put(album.getName(), wallpaperInfoList);
				}

				// sortAlbums empties albums, so from here on sortedList is the only album list.
				List<AlbumImage> sortedList = new ImportImageFilter(context, albums, imageMap).sortAlbums();

				// what 0: sorted album list, what 1: images per album name
				resultHandler.sendMessage(resultHandler.obtainMessage(0, 0, 0,
						sortedList));
				resultHandler.sendMessage(resultHandler.obtainMessage(1, 0, 0,
						imageMap));
			}
		} finally {
			isRunning.set(false);
		}
	}
}
