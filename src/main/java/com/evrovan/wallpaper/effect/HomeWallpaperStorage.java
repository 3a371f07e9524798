/*
 * Stages a downloaded home-screen wallpaper in a cache file and later applies it through the
 * system WallpaperManager, tracking its state in WallpaperPrefs. saveWallpaper writes the bytes
 * and marks a pending wallpaper with its id. applyWallpaper acts only while that pending flag is
 * set; it then clears the flag and promotes the pending id to the last applied id. deleteWallpaper
 * discards the file and the pending state. All three methods take one static lock, so a save,
 * apply or delete on this class never overlaps another.
 */
package com.evrovan.wallpaper.effect;

import android.app.WallpaperManager;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class HomeWallpaperStorage implements WallpaperStorage {
	/**
	 * Static, so it is shared by every instance of this class; LockWallpaperStorage has a separate
	 * lock of its own.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	
	@Override
	public File getFile() {
		return new CacheLocator().getHomeWallpaperFile();
	}
	
	@Override
	public void setWallpaperId(String id) {
		WallpaperPrefs.getInstance().setLastShortcutOrShakeWp(id);
	}

	@Override
	public void saveWallpaper(byte[] raw, String id) {
		lock.lock();
		File target = null;
		FileOutputStream fos = null;
		try {
			target = getFile();
			fos = new FileOutputStream(target);
			fos.write(raw, 0, raw.length);
			// The pending flag and id are set only after write returns, so a failed write never
			// marks this wallpaper as ready.
			WallpaperPrefs.getInstance().setPreSetWp(true);
			WallpaperPrefs.getInstance().setPreSetWpWid(id);
		}catch (IOException e) {
			e.printStackTrace();
			// Deletes the partially written file after a failed write.
			if(target!=null){
				target.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(target!=null){
				target.delete();
			}
		} finally {
			if (fos != null) {
				try {fos.close();} catch (IOException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();}
			}
			lock.unlock();
		}
	}

	@Override
	public void deleteWallpaper() {
		lock.lock();
		try {
			File target = getFile();
			target.delete();
			WallpaperPrefs.getInstance().setPreSetWp(false);
			WallpaperPrefs.getInstance().setPreSetWpWid("");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public boolean applyWallpaper() {
		lock.lock();
		FileInputStream fis = null;
		try {
			if (WallpaperPrefs.getInstance().isPreSetWp()) {
				File target = getFile();
				fis = new FileInputStream(target);
				// setStream reads the cached file as the new home wallpaper. The pending state is
				// cleared only after setStream returns, so a failure leaves the wallpaper pending
				// and the method returns false.
				WallpaperManager.getInstance(WallpaperApplication.getAppContext()).setStream(fis);
				WallpaperPrefs.getInstance().setPreSetWp(false);
				String wid = WallpaperPrefs.getInstance().getPreSetWpWid();
				WallpaperPrefs.getInstance().setLastShortcutOrShakeWp(wid);
				WallpaperPrefs.getInstance().setPreSetWpWid("");
			} else {
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			lock.unlock();
		}
		return true;
	}

	@Override
	public boolean isWifiOnly() {
		return WallpaperPrefs.getInstance().isChangeOnlineWpOnlyWifi();
	}
	
	@Override
	public String getWallpaperId() {
		return WallpaperPrefs.getInstance().getLastShortcutOrShakeWp();
	}

	@Override
	public boolean isLabelRemoved() {
		return WallpaperPrefs.getInstance().isDeledLabelLog();
	}

	@Override
	public void clearLabelRemoved() {
		WallpaperPrefs.getInstance().setDeledLabelLog(false);
	}

}
