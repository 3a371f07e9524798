/*
 * Runs one download per intent on the IntentService worker thread and reports it through an
 * optional ResultReceiver. startDownload packs a DownloadInfo and callback into an ACTION_DOWNLOAD
 * intent, and onHandleIntent passes that action to handleDownload. handleDownload checks the info,
 * sends code 17, downloads into a per-id file, then moves the file through a middle config file
 * into the pattern file. Each handled intent ends with code 19 carrying error_code: -1 when no
 * step failed, 2 otherwise.
 */
package com.evrovan.wallpaper.backop;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.evrovan.wallpaper.lock.storage.LockPaths;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台下载服务。
 */
public class DowloadService extends IntentService {
	
	private static final String logTag = DowloadService.class.getSimpleName();
	/**
	 * True only while handleDownload runs; reset in its finally block.
	 */
	private AtomicBoolean downloading = new AtomicBoolean(false);
	
	
	public DowloadService() {
		this("DowloadService");
	}

	public DowloadService(String name) {
		super(name);
	}
	
	/**
     * 开始下载<br>
     * @param info  下载信息
     * @param callback 下载之后的回调 
     */
    public static void startDownload(Context context, DownloadInfo info, ResultReceiver callback){
    	// Only the context is checked here; a null info is reported later by handleDownload as
    	// error 2.
    	if (context == null) {
			throw new IllegalArgumentException("Context is null.");
		}
    	Intent intent = new Intent(context, DowloadService.class);
    	intent.setAction("com.evrovan.wallpaper.backop.ACTION_DOWNLOAD");
    	intent.putExtra("DownloadInfo", info);
    	if (callback != null) {
    		intent.putExtra("ResultReceiver", callback);
		}
    	context.startService(intent);
    }
	
	/**
	 * 发送回调
	 */
	void sendResult(ResultReceiver callback, int resultCode, Bundle result) {
		if (callback != null) {
			callback.send(resultCode, result);
		}
		
	}
	
	/**
	 * 处理下载任务。
	 * @param intent
	 */
	private void handleDownload(Intent intent) {
		// 结束时随回调一起发送的错误码
		int errorCode = -1;
		// Declared outside the try so the catch can delete a partly written download file.
		File file = null;
		ResultReceiver callback = intent.getParcelableExtra("ResultReceiver");
		
		Bundle bundle =  new Bundle();
		
		try {
			downloading.set(true);
			
			DownloadInfo info = intent.getParcelableExtra("DownloadInfo");
			if (info == null) {
				bundle.putString("error_msg", "downloadInfo is null.");
				errorCode = 2;
				return;
			}
			if (TextUtils.isEmpty(info.url)||TextUtils.isEmpty(info.destDir)||TextUtils.isEmpty(info.downloadId)) {
				bundle.putString("error_msg", "url or destDir or id is null.");
				errorCode = 2;
				return;
			}
			
			bundle.putParcelable("DownloadInfo", info);
			// Copies every extra of the intent into the bundle that all later results reuse.
			bundle.putAll(intent.getExtras());
			bundle.putLong("progress",0);
			bundle.putLong("max", 0);
			// Code 17 tells the receiver the download started, with progress and max both 0.
			sendResult(callback, 17, bundle);
			
			file = LockPaths.getDownloadFile(this, info.downloadId);
			if (file == null) {
				errorCode = 2;
				return;
			}
			// The file steps below run after this call returns; any exception from it skips them
			// and ends in the catch with error 2.
			Downloader.download(this, info.url, file, new DownloadCallback(this, bundle, callback));
			// 下载完成,对文件处理
			File mMiddleConfigFile = LockPaths.getMiddleConfigFile(this, info.downloadId);
			file.renameTo(mMiddleConfigFile);
			File mPasswordFile = LockPaths.getFile(this, "pattern",
					info.downloadId, true);
			WallpaperCacheUtil.copyFile(mMiddleConfigFile, mPasswordFile, false);
			if (mMiddleConfigFile.exists()) {
				mMiddleConfigFile.delete();
			}
		}catch (Exception e) {
			if (file != null) {
				file.delete();
			}
			errorCode = 2;
		}finally{
			// Also runs after the early returns, so the receiver gets code 19 in every case;
			// error_code stays -1 only when no step changed it.
			bundle.putInt("error_code", errorCode);
			sendResult(callback, 19, bundle);
			downloading.set(false);
		}
		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			throw new IllegalArgumentException("intent is null.");
		}
		String action = intent.getAction();
		if ("com.evrovan.wallpaper.backop.ACTION_DOWNLOAD".equals(action)) {
			handleDownload(intent);
		}
		
	}
	
	

}
