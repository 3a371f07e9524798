/*
 * Maintains the local wallpaper image folder. runFirstStartInit starts a one-off background
 * ImageInitTask, and that task calls back into migrateShakeFiles and migrateLegacyFiles. Those two
 * methods rename files into the base directory under names built by
 * WallpaperCacheUtil.buildFileName, then update their media entries through WallpaperFiles.
 * startFileMigration first settles the image path preference through resolveStoragePath, then
 * queues a FileMigrationTask between the internal store directory and the external directory.
 * startLegacyTagCleanup runs tag deletion on its own thread.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.StorageUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.File;
import java.util.List;

public class ImageCacheInitializer {

	public static void runFirstStartInit(Context context) {
		// The flag is cleared as soon as the thread is started, not when the task finishes, so a
		// run cut short is not started again by a later call.
		if (WallpaperPrefs.getInstance().isFirstStart17()) {
		    ImageInitTask task = new ImageInitTask(context);
			new Thread(task).start();
			WallpaperPrefs.getInstance().setFirstStart17(false);
		}
	}

	/**
	 * @param handler	Handler passed to the migration task.
	 */
	public static void startFileMigration(Context context, Handler handler) {

		// Runs before the running check, so the path preference is settled even when no migration
		// is queued.
		resolveStoragePath(context);

		// A migration already under way turns the rest of this call into a no-op.
		if(FileMigrationTask.running.get()) {
			
			return;
		}
		
		File src = null;
		File dest = null;
		
		// A store type of 0 moves files from the internal store directory to the external one; any
		// other value moves them the other way.
		if(WallpaperCacheUtil.getStoreType() == 0) {
			dest = WallpaperCacheUtil.getExternalDir();
			src = WallpaperCacheUtil.getStoreDir(context);
		} else {
			dest = WallpaperCacheUtil.getStoreDir(context);
			src = WallpaperCacheUtil.getExternalDir();
		}

		// Both directories must already exist; otherwise nothing is queued and this method sends
		// nothing to the handler.
		if ( src != null && dest != null && src.exists() && dest.exists() ) {
			final FileMigrationTask migrateTask = new FileMigrationTask(
				context, handler, src, dest);
			WallpaperApplication.getStore().execute(migrateTask);
		}
	}

	/**
	 * Renames the file at path into the base directory under the name built from wid and origin.
	 * It leaves the file alone if the path already contains that name, if the file does not exist,
	 * or if its name contains any of the suffixes _1001 to _1009.
	 */
	private static void moveIfNeeded(Context context, String wid, WallpaperOrigin origin, String path) {
	    File originalFile = new File(path);
	    File destFile = new File(WallpaperCacheUtil.getBaseDir(),
	            WallpaperCacheUtil.buildFileName(wid, origin));
	    String fileName;
	    // Because of the contains check, a file that already carries its target name is not moved
	    // again on a later pass.
	    if (!path.contains(WallpaperCacheUtil.buildFileName(wid, origin)) && originalFile.exists()) {
            fileName = originalFile.getName();
            if (fileName.contains("_1001") || fileName.contains("_1002") ||fileName.contains("_1003") || fileName.contains("_1004")
        			|| fileName.contains("_1005") || fileName.contains("_1006") || fileName.contains("_1007") 
        			|| fileName.contains("_1008") || fileName.contains("_1009")) {
            	
            } else {
            	// The media entry is updated only when renameTo succeeds.
            	if (originalFile.renameTo(destFile)) {
    	            WallpaperFiles.updateMediaEntry(context, wid, originalFile, destFile);
            	}
            }
        }
	}
	
	/**
	 * Fills or repairs the image path preference. While a migration runs, it only fills an empty
	 * preference with the external storage root. Otherwise an empty preference is chosen from
	 * StorageUtil's options, and only the first two are compared. A non-empty path that can no
	 * longer be written is replaced by the external storage root.
	 */
	public static void resolveStoragePath(Context context) {
		
		String path = WallpaperPrefs.getInstance().getImagePath();
		
		List storages = StorageUtil.getStorageOptions(context);
		if (FileMigrationTask.running.get()) {
			if (TextUtils.isEmpty(path)) {
				WallpaperPrefs.getInstance().setImagePath(
						Environment.getExternalStorageDirectory().getAbsolutePath());
			}
		} else {
			if (TextUtils.isEmpty(path)) {
				if (storages.size() > 1) {
					// Entry 0 is treated as internal storage and entry 1 as the SD card; both are
					// read as ImageItem, using their dir and path fields.
					ImageItem internal = (ImageItem) storages.get(0);
					ImageItem sdcard = (ImageItem) storages.get(1);

					File file = internal.dir;
					File file2 = sdcard.dir;
					
					if (file.exists()) {
						if (file2.exists()) {
							// both exist: prefer the more recently modified one
							if (file.lastModified() >= file2.lastModified()) {
								WallpaperPrefs.getInstance().setImagePath(internal.path);
							} else {
								if (sdcard.dir.canWrite()) {
									WallpaperPrefs.getInstance().setImagePath(sdcard.path);
								} else {
									WallpaperPrefs.getInstance().setImagePath(internal.path);
								}
							}
						} else {
							WallpaperPrefs.getInstance().setImagePath(internal.path);
						}
					} else {
						if (file2.exists()) {
							if (sdcard.dir.canWrite()) {
								WallpaperPrefs.getInstance().setImagePath(sdcard.path);
							} else {
								WallpaperPrefs.getInstance().setImagePath(internal.path);
							}
						} else {
							// With neither directory present, internal is still chosen.
							WallpaperPrefs.getInstance().setImagePath(internal.path);
						}
					}
				} else if(storages.size()==1) {
					ImageItem other = (ImageItem) storages.get(0);
					WallpaperPrefs.getInstance().setImagePath(other.path);;
				}
				// Catches the case of no storage options, or a chosen option whose path is empty,
				// so the preference is never left empty here.
				if (TextUtils.isEmpty(WallpaperPrefs.getInstance().getImagePath())) {
					WallpaperPrefs.getInstance().setImagePath(
							Environment.getExternalStorageDirectory().getAbsolutePath());
				}
			} else if (!path.equals(
					Environment.getExternalStorageDirectory())
					&& !new File(path).canWrite()) {
				WallpaperPrefs.getInstance().setImagePath(
						Environment.getExternalStorageDirectory().getAbsolutePath());
			} 
		}
	}
	
	/**
	 * Each call starts a new thread with no guard, so two calls run two deletion passes.
	 */
	public static void startLegacyTagCleanup(Context context) {
	    
	    LegacyTagCleanupTask task = new LegacyTagCleanupTask(context);
	    new Thread(task).start();
	}
	
	// package-private for use by ImageInitTask.
    static void migrateShakeFiles(Context context) {
        
        // Reads every record, then picks an origin from the first flag equal to 1, checked in the
        // order DOWN, SET, PRESET, SHAKE, SHORTCUT, SCAN, FLY. For example, downFlag 0, setFlag 1
        // and shakeFlag 1 gives SET. Records with no flag set are skipped, and the record's URL is
        // used as the file path.
        final List shakeWallpapers = ShakeWallpaperDao.getShakeWallpapers(context,
                WallpaperRequestType.GET_WP_ALL);
        
        WallpaperInfo wp = null;
        for (int i = 0; i < shakeWallpapers.size(); i++) {
            wp = (WallpaperInfo) shakeWallpapers.get(i);
            if (wp.getDownFlag() == 1) {
                moveIfNeeded(context, wp.getWid(), WallpaperOrigin.DOWN,
                        wp.getUrl());
            } else if (wp.getSetFlag() == 1) {
                moveIfNeeded(context, wp.getWid(), WallpaperOrigin.SET,
                        wp.getUrl());
            } else if (wp.getPresetFlag() == 1) {
                moveIfNeeded(context, wp.getWid(),
                        WallpaperOrigin.PRESET, wp.getUrl());
            } else if (wp.getShakeFlag() == 1) {
                moveIfNeeded(context, wp.getWid(), WallpaperOrigin.SHAKE,
                        wp.getUrl());
            } else if (wp.getShortcutFlag() == 1) {
                moveIfNeeded(context, wp.getWid(),
                        WallpaperOrigin.SHORTCUT, wp.getUrl());
            } else if (wp.getScanFlag() == 1) {
                moveIfNeeded(context, wp.getWid(), WallpaperOrigin.SCAN,
                        wp.getUrl());
            } else if (wp.getFlyFlag() == 1) {
                moveIfNeeded(context, wp.getWid(), WallpaperOrigin.FLY,
                        wp.getUrl());
            }

        }
    }

    /**
     * Scans the base directory and treats each file name, minus its last extension, as a wallpaper
     * id. For example, "abc.jpg" gives "abc". If findFile("abc", DOWN) already finds a file,
     * abc.jpg is deleted; otherwise it is renamed to the DOWN name for "abc".
     */
    static void migrateLegacyFiles(Context context) {
        
        File dir = WallpaperCacheUtil.getBaseDir();
        if (dir == null) {
            return;
        }
        
        // listFiles returns null when the directory cannot be listed, and then nothing is done.
        File [] imgFiles = dir.listFiles();
        if (imgFiles != null) {
            File file = null;
            for (int i = 0, len = imgFiles.length; i < len; i++) {
                file = imgFiles[i];
                String fileName = file.getName();
                
                try {
                    // A name with no dot makes lastIndexOf return -1, so substring throws a
                    // StringIndexOutOfBoundsException; the catch below swallows it and that file
                    // is skipped.
                    String wpId = fileName.substring(0,fileName.lastIndexOf("."));
                    
                    if (fileName.contains("_1001") || fileName.contains("_1002") ||fileName.contains("_1003") || fileName.contains("_1004")
                                || fileName.contains("_1005") || fileName.contains("_1006") || fileName.contains("_1007") 
                                || fileName.contains("_1008") || fileName.contains("_1009")) {
                    } else {
                        File destFile = new File (WallpaperCacheUtil.getBaseDir(),WallpaperCacheUtil.buildFileName(wpId, WallpaperOrigin.DOWN));
                        
                        // An existing DOWN copy wins: this file is deleted instead of overwriting
                        // it.
                        if (WallpaperCacheUtil.findFile(wpId, WallpaperOrigin.DOWN) != null) {
                            file.delete();
                        } else {
                            if (file.renameTo(destFile)) {
                                WallpaperFiles.updateMediaEntry(context, wpId, file, destFile);
                            }
                        }
                    } 
                } catch (IndexOutOfBoundsException ioobe) {
                    // Don't care.
                }

            }
        }
    }

}
