/*
 * Imports the checker's picked images one by one: an image not yet imported is inserted with a
 * fresh date, and one already imported only has its date refreshed. Progress is posted after each
 * image and once more with done set. setChecker must be called before run.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;
import android.util.Log;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.ImageCacheManager;

public class ImportTask implements Runnable {
	private ImportChecker checker;
	
	private ImportProgressHandler receiver;
	
	private Context context;

	public ImportTask(Context context, ImportProgressHandler receiver) {
		this.context = context;
		if(receiver == null){
			Log.w("ImportTask", "Warming the receiver is null.");
		}
		this.receiver = receiver;
	}
	
	public void setChecker(ImportChecker checker) {
		if(checker == null){
			throw new IllegalArgumentException("The checker is null.");
		}
		this.checker = checker;
	}
	
	@Override
	public void run() {
		int alreadyExists = 0;
		int successImportedCount = 0;
		int totalImported = checker.getImageCount();
		
		for (int i = 0; i < checker.getImageCount(); i++) {
			WallpaperInfo image = checker.getImage(i);
			
			WallpaperInfo existsInfo = ImageCacheManager.findImported(context, image);
			
			if (existsInfo == null) {
				// stored without the file:// prefix, which is restored afterwards
				image.setPath(image.getPath().replace("file://", ""));
				// Adding i keeps dates increasing in pick order: three images stored within one
				// millisecond t get t, t+1 and t+2.
				image.setDate(System.currentTimeMillis() + i);
				ImageCacheManager.insertImported(context, image);
				successImportedCount++;
				image.setPath("file://" + image.getPath());
			} else {
				existsInfo.setDate(System.currentTimeMillis() + i);
				ImageCacheManager.updateImported(context, existsInfo);
				alreadyExists++;
			}
			
			// The constructor only logs a warning for a null receiver, so each post is guarded
			// here.
			if (receiver != null) {
				receiver.postProgress(successImportedCount, totalImported, alreadyExists, false);
			}
		}
		if (receiver != null) {
			receiver.postProgress(successImportedCount, totalImported, alreadyExists, true);
		}
	}
}
