package com.evrovan.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evrovan.wallpaper.storage.cache.CacheDirUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files made on the device (a wallpaper with its share text drawn in), kept in the image
 * cache folder under names that TempImageCleaner removes at the next start.
 */
public class ImageFileUtils {

	public static void init(Context context) {
		CacheDirUtils.getImageCacheDir(context).mkdirs();
	}

	public static String buildFilePath(String name, String title, String subtitle) {
		return "tmp_img_" + name + "_" + Integer.toHexString((title + "\n" + subtitle).hashCode()) + ".jpg";
	}

	/**
	 * 2 when the picture is written; 0 when the folder can't be made, 3 when writing fails.
	 */
	public static int saveBitmap(Context context, Bitmap bitmap, String path) {
		File file = getFile(context, path);
		if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
			return 0;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? 2 : 3;
		} catch (IOException e) {
			e.printStackTrace();
			return 3;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static File getFile(Context context, String path) {
		return new File(CacheDirUtils.getImageCacheDir(context), path);
	}

	/**
	 * A task goes on only while someone waits for its result.
	 */
	public static boolean checkHandler(Handler handler) {
		return handler != null;
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
