/*
 * Counts image files for each SourceType and keeps one ManageTagStore tag per source current, then
 * returns the stored tags. syncRecords walks every source, and listFilesFor gathers that source's
 * files from the wallpaper folder, the imported list or the cache. Each tag then gets the file
 * count as its sort order, the first file's path as its url and a fresh timestamp.
 */
package com.evrovan.wallpaper.imagemanager.manage;

import android.content.Context;

import com.evrovan.wallpaper.imagemanager.ImportedWallpapers;
import com.evrovan.wallpaper.imagemanager.ManageTagStore;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.imagemanager.WallpaperFiles;
import com.evrovan.wallpaper.imagemanager.WallpaperItem;
import com.evrovan.wallpaper.db.WallpaperInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageScanner {
	private Context context;
	/**
	 * Static, so every scanner shares it, and the find-then-save or update of a tag in this class
	 * runs for one source at a time.
	 */
	private static final Object lock = new Object();

	public ImageScanner(Context mContext) {
		this.context = mContext;
	}

	/**
	 * The result is null when the imported list is null; for ZHUSHOU the files come in the order
	 * set by FileTimeComparator.
	 */
	private List listFilesFor(SourceType source) {
		List files = null;
		if (source.equals(SourceType.ZHUSHOU)) {
			files = WallpaperFiles.listWallpaperFiles();
		} else if (source.equals(SourceType.IMPORT)) {
			List items = ImportedWallpapers.getImported(context);
			if (items != null) {
				files = new ArrayList();
				Iterator it = items.iterator();
				while (it.hasNext()) {
					WallpaperInfo item = (WallpaperInfo) it.next();
					files.add(new File(item.getFilePath()));
				}
			}
		} else {
			files = WallpaperCacheUtil.listBySourceType(source);
		}
		return files;
	}

	/*
	 * 从系统扫描到的文件中来获取用户壁纸信息
	 */
	public List loadWallpapers() {
		// Tags are refreshed before they are read, so the list returned reflects the current
		// files.
		syncRecords();
		List items = ManageTagStore.getManageTags(context);
		return items;
	}

	/**
	 * 同步数据库记录，将最新的壁纸列表更新到数据库
	 */
	public void syncRecords() {
		// A null context throws before any source is listed.
		if (context == null) {
			throw new IllegalArgumentException("The context is null.");
		}

		SourceType[] sources = SourceType.values();
		// Walks sources from last to first, IMPORT down to DOWNLOADT.
		for (int i = sources.length - 1; i >= 0; i--) {
			SourceType source = sources[i];
			List files = listFilesFor(source);
			// A null list skips the source, and any tag it already has stays as it was.
			if (files == null || files.size() < 0) {
				continue;
			}
			synchronized (lock) {
				// The tag id is the source ordinal as text, e.g. "3" for ZHUSHOU; setCount stores
				// the same ordinal.
				String sId = String.valueOf(source.ordinal());
				WallpaperItem et = ManageTagStore.findTagById(context, sId);
				if (et == null) {
					// A new tag is written only when the source has files, but an existing tag is
					// updated even to a count of 0 with an empty url.
					if (files.size() > 0) {
						et = new WallpaperItem();
						et.setCount(source.ordinal());
						et.setPath(SourceType.getLabel(context, source));
						et.setUrl(files.size() > 0 ? ((File) files.get(0)).getAbsolutePath() : "");
						et.setSortOrder(files.size());
						et.setTimestamp(System.currentTimeMillis());
						ManageTagStore.saveTag(context, et);
					}
				} else {
					et.setSortOrder(files.size());
					et.setTimestamp(System.currentTimeMillis());
					et.setUrl(files.size() > 0 ? ((File) files.get(0)).getAbsolutePath() : "");
					ManageTagStore.updateTag(context, et);
				}
			}
		}
	}	
}
