/*
 * Copies every file from a source directory into a target directory on the calling thread and
 * reports through the handler. Message what 0 carries the file count in arg1 and the files done in
 * arg2; what 1 signals too little space. Each file is copied to a temp file in the target and then
 * renamed, with "_1001" added to names lacking a _1001 to _1007 tag. The static running flag is
 * true while run works, and every return clears it.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import com.evrovan.wallpaper.util.StorageUtil;

public class FileMigrationTask implements Runnable {

	private Context context;

	private Handler handler;

	private File sourceDir;
	private File targetDir;
	public static final AtomicBoolean running = new AtomicBoolean(false);

	public FileMigrationTask(Context context, Handler handler, File sourceDir, File targetDir) {
		this.context = context;
		this.handler = handler;
		this.sourceDir = sourceDir;
		this.targetDir = targetDir;
	}

	@Override
	public void run() {
		running.set(true);
		File[] wallpapers = sourceDir.listFiles();

		if (wallpapers == null || wallpapers.length == 0) {
			handler.sendMessage(handler.obtainMessage(0, 1, 0, "zero"));
			running.set(false);
			return;
		}
		long sourceSize = StorageUtil.getFileSize(sourceDir.getAbsolutePath());
		long targetFreeSize = targetDir.getFreeSpace();

		// Keeps a 50 MB margin. With 200 MB to copy and 240 MB free, only 40 MB would remain, so
		// it stops with arg1 200 and arg2 240.
		if (targetFreeSize - sourceSize <= 50 * 1024 * 1024) {// 需要留50M空间
			int needSizeM = (int) (sourceSize / 1024 / 1024);
			int currentSizeM = (int) (targetFreeSize / 1024 / 1024);
			handler.sendMessage(handler.obtainMessage(1, needSizeM, currentSizeM,
					"notFreeSpace"));
			running.set(false);
			return;
		}
		File tempFile = null;
		int size = wallpapers.length;
		for (int i = 0; i < wallpapers.length; i++) {
			// the temp file is only renamed after a successful copy or when an Error escapes
			boolean failed = false;
			// The finally block also runs on the returns below, so failed must be set before each
			// return to skip the rename.
			try {
				tempFile = new File(targetDir, "temp");
				if (!WallpaperCacheUtil.copyFile(wallpapers[i], tempFile, true)) {
					failed = true;
					handler.sendMessage(handler.obtainMessage(0, size, i,
							"break"));
					running.set(false);
					return;
				}
			} catch (Exception e) {
				failed = true;
				handler.sendMessage(handler.obtainMessage(0, size, i, "break"));
				running.set(false);
				return;
			} finally {
				String fileName = wallpapers[i].getName();
				if (!failed && !TextUtils.isEmpty(fileName)) {
					if (!fileName.contains("_1001") && !fileName.contains("_1002") && !fileName.contains("_1003")
							&& !fileName.contains("_1004") && !fileName.contains("_1005")
							&& !fileName.contains("_1006") && !fileName.contains("_1007")) {
						String[] names = fileName.split("\\.");
						if (names != null && names.length >= 2) {
							// The tag goes before the last dot, for example a.b.png becomes
							// a.b_1001.png; names without a dot keep their name.
							int dot = fileName.lastIndexOf('.');
							fileName = fileName.substring(0, dot) + "_1001" + fileName.substring(dot);
						}
					}
					tempFile.renameTo(new File(targetDir, fileName));

				}
			}
			handler.sendMessage(handler.obtainMessage(0, size, i + 1, ""));
		}

		// 删除老文件夹
		if (sourceDir != null && sourceDir.exists()) {
			sourceDir.delete();
		}

		handler.sendMessage(handler.obtainMessage(0, size, size, "over"));
		running.set(false);
	}
}
