package com.evrovan.wallpaper.datumgr.lockscreen;

import android.app.WallpaperManager;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.cache.CacheTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sets wallpaper through {@link WallpaperManager}'s setStream(InputStream, boolean), called by reflection.
 * 
 */
public class ReflectiveSetter implements WallpaperSetter {
	/**
	 * Use {@link WallpaperManager#setStream} to set wallpaper.
	 * 
	 * @throws IOException
	 *             an exception of operating input stream.
	 * @throws NoSuchMethodException
	 *             an exception to obtain a method.
	 * @throws IllegalAccessException
	 *             an exception when we try to call a method.
	 * @throws InvocationTargetException
	 *             an exception when the method we call is invoked.
	 */
	private void applyStream(ApplyParams params) throws IOException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		WallpaperManager manager = WallpaperManager.getInstance(WallpaperApplication.getAppContext());
		Method setStreamMethod = WallpaperManager.class.getMethod("setStream", InputStream.class,
				boolean.class);
		InputStream is = new FileInputStream(params.path);
		try {
			// The extra boolean argument is passed as true.
			setStreamMethod.invoke(manager, is, true);
		} finally {
			is.close();
		}
	}

	/**
	 * Set wallpaper.
	 */
	@Override
	public void apply(Handler handler, ApplyParams params) {
		// Stays 0 unless applyStream returns normally.
		int result = 0;
		try {
			applyStream(params);
			result = 1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block sends exactly one message on every path: what 1 or 0, always with
			// a CacheTarget.
			handler.sendMessage(handler.obtainMessage(result, new CacheTarget(new File(params.path),
					params.name)));
		}

	}
}
