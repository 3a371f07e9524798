/*
 * Keeps a pending lock-screen wallpaper in a cache file. When applied, the file is decoded to a
 * screen-sized bitmap and handed to a WallpaperCallback instead of the system wallpaper service.
 * Save, delete and apply follow the same pending-flag-and-id protocol as the home storage, but
 * with separate WallpaperPrefs keys and under a static lock of their own. The context used for
 * decoding and for the settings query comes from LockService. The wifi-only setting is read from a
 * content provider rather than from local preferences.
 */
package com.evrovan.wallpaper.effect;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.lock.services.LockService;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.evrovan.wallpaper.util.decoder.BitmapDecoder;
import com.evrovan.wallpaper.util.decoder.DecoderFactory;
import com.evrovan.wallpaper.util.decoder.ImageSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class LockWallpaperStorage implements WallpaperStorage {
	private static ReentrantLock lock = new ReentrantLock();
	/**
	 * Receives the decoded bitmap in applyWallpaper; the caller supplies it at construction.
	 */
	private WallpaperCallback callback = null;
	
	public LockWallpaperStorage(WallpaperCallback callback){
		this.callback = callback;
	}

	@Override
	public File getFile() {
		return new CacheLocator().getLockWallpaperFile();
	}
	
	@Override
	public void setWallpaperId(String id) {
		WallpaperPrefs.getInstance().setLastLockWp(id);
	}

	@Override
	public void saveWallpaper(byte[] raw, String id) {
		lock.lock();
		FileOutputStream fos = null;
		File target = null;
		try {
			target = getFile();
			fos = new FileOutputStream(target);
			fos.write(raw, 0, raw.length);
			WallpaperPrefs.getInstance().setPreSetLockWp(true);
			WallpaperPrefs.getInstance().setPreSetWpLockWid(id);
		} catch (IOException e) {
			e.printStackTrace();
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
			WallpaperPrefs.getInstance().setPreSetLockWp(false);
			WallpaperPrefs.getInstance().setPreSetWpLockWid("");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean applyWallpaper() {
		lock.lock();
		try {
			if (WallpaperPrefs.getInstance().isPreSetLockWp()) {
				File target = getFile();
				BitmapDecoder decoder = DecoderFactory.create(0); 
			    ImageSource src = new ImageSource();
				src.path = target.getAbsolutePath();
				// The file is decoded at the display's pixel width and height, then passed to the
				// callback before the pending flag is cleared. A decode or callback failure
				// therefore leaves the wallpaper pending and returns false.
				Bitmap bitmap = decoder.decode(src, getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels, null);
				callback.onBitmapReady(bitmap);
				WallpaperPrefs.getInstance().setPreSetLockWp(false);
				String wid = WallpaperPrefs.getInstance().getPreSetWpLockWid();
				WallpaperPrefs.getInstance().setLastLockWp(wid);
				WallpaperPrefs.getInstance().setPreSetWpLockWid("");
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
    @Override
	public boolean isWifiOnly() {
		ContentResolver resolver = getContext().getContentResolver();
        final String BaseUri = "content://com.evrovan.wallpaper.lock.providers/setting";
        // Queries the setting row named change_online_wp_only_wifi and reads its value from column
        // 1.
        Uri uri = Uri.parse(BaseUri + "/" + "change_online_wp_only_wifi");
        Cursor cursor = null;
        String value = "";
        try{
        	cursor = resolver.query(uri, null, null, null, null);
        	cursor.moveToFirst();
        	value = cursor.getString(1);
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	if (cursor!=null){
        		cursor.close();
        	}
        }
        // Any query failure leaves value empty, so the result is false; only the exact string "1"
        // means wifi only.
        return value.equals("1");
	}
	
	@Override
	public String getWallpaperId() {
		return WallpaperPrefs.getInstance().getLastLockWp();
	}

	@Override
	public boolean isLabelRemoved() {
		return WallpaperPrefs.getInstance().isDeledLabelLogForLock();
	}

	@Override
	public void clearLabelRemoved() {
		WallpaperPrefs.getInstance().setDeledLabelLogForLock(false);
	}
	
	/**
	 * Uses the LockService context, not the application context that the home storage uses.
	 */
	public Context getContext(){
		return LockService.getAppContext();
	}
}
