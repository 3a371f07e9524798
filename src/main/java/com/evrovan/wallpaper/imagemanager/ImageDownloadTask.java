/*
 * Runnable that works through a list of WallpaperInfo items and checks external storage state
 * before each one. It either refreshes an already stored copy or downloads the image into a
 * private staging file and copies it into the wallpaper base directory. Each outcome updates
 * WallpaperMemory and is posted to the handler as one of the message codes 1000 to 1005. A storage
 * problem stops the whole run.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageDownloadTask implements Runnable {
	private static final String TAG = ImageDownloadTask.class.getSimpleName();
	/**
	 * Static, so every instance shares it and other code can see whether a run is in progress.
	 */
	public static AtomicBoolean running = new AtomicBoolean(false);
	private Context context;
	private Handler handler;
	private List items;
	/**
	 * Fixed to FLY. It selects the SCAN/FLY branch in existsInAnyOrigin and the code used in the
	 * stored file name.
	 */
	private WallpaperOrigin origin = WallpaperOrigin.FLY;
	
	public ImageDownloadTask(Context context, Handler handler, List items) {
		this.context = context;
		this.handler = handler;
		this.items = items;
	}
	
	/**
	 * 下载文件
	 */
	private boolean downloadFile(File targetFile,String fURL) {
		//获取请求连接（拼接后的地址并未用于下载）
		String requestUrl = fURL + "?" + AppUtil.getRequestParams();
		return NetworkImageUtil.downloadToFile(targetFile, fURL);
	}


	@Override
	public void run() {
		running.set(true);
		if (context == null || handler == null || items == null) {
			return;
		}
		try {
			WallpaperInfo bean = null;
			for (int i = 0; i < items.size(); i++) {
				// check sdcard state before download
				bean = (WallpaperInfo)items.get(i);
				// Only the listed states act; any other state skips this item and moves on to the
				// next.
				switch (SdCardMonitor.getState()) {
				case SD_CARD_SHARED: {
					handler.sendMessage(handler.obtainMessage(1004, 2, 101));// flag=2不必更新列表
					running.set(false);
					return;
				}
				case SD_CARD_UNMOUNTED:
				case SD_CARD_REMOVED:
				case SD_CARD_NO_SPACE: {
					handler.sendMessage(handler.obtainMessage(1005, 2, 101));// flag=2不必更新列表
					running.set(false);
					return;
				}
				case SD_CARD_USABLE: {
					processItem(bean);
					break;
				}
				
				}
			}
		} catch (Exception e) {
			// An exception from any item ends the loop, so the remaining items are not processed.
			Logger.info(TAG, "Exception:" + e.getMessage());
		}
		running.set(false);
	}
	
	private void processItem(WallpaperInfo info) {
		
		//判断缓存列表中是否存在
		boolean exists = WallpaperCacheUtil.existsInAnyOrigin(info.getId(),origin);
		if(exists){
			// A stored copy is copied to the staging file and back, and each copy deletes its
			// source. On success the file is rewritten in place with a fresh modified time and no
			// staging file is left.
			File newFile = WallpaperCacheUtil.findCachedFile(info.getId());
			if (newFile != null) {
				Logger.info(TAG,newFile.getAbsolutePath());
				newFile.setWritable(true);
				// 替换文件然后修改时间
				WallpaperCacheUtil.copyFile(newFile,WallpaperCacheUtil.getCacheFile(context, info.getId()),true);
				WallpaperCacheUtil.copyFile(WallpaperCacheUtil.getCacheFile(context, info.getId()),newFile,true);
				info.setLocalPath(newFile.getAbsolutePath());
				// delete the finished res.
				WallpaperMemory.removeWallpaper(info);
				// 发送刷新
				handler.sendMessage(handler.obtainMessage(1003, 1, 100,info));
			}
		}else{
		 // 如果文件在缓存中不存在		
		   //如果下载前没有网络
		  if (!AppUtil.hasActiveNetwork(context)) {
			WallpaperMemory.updateWallpaper(info,DownloadState.DOWNLOAD_FAILED); 
			info.setDownloadState(DownloadState.DOWNLOAD_FAILED);
			handler.sendMessage(handler.obtainMessage(1001, 4, 103,info));
			return;
		  }
		  //从网络下载
		  boolean hasDownLocal = downloadFile(WallpaperCacheUtil.getCacheFile(context, info.getId()),info.getUrl());
		  //如果本地下载完成
		  if (hasDownLocal) {
			  // The name is the id plus the FLY code, which is the same name findCachedFile checks
			  // for FLY.
			  File mediaFile = new File(WallpaperCacheUtil.getBaseDir(), WallpaperCacheUtil
						.buildFileName(info.getId(), origin));
			  //拷贝缓存目录成功
			  if (WallpaperCacheUtil.copyFile(WallpaperCacheUtil.getCacheFile(context, info.getId()),mediaFile,true)) {
					
				  	MediaStoreUtils.saveToMediaStore(context, mediaFile);
				  	 info.setPath(mediaFile.getAbsolutePath());
					  //发送更新消息
				    WallpaperMemory.updateWallpaper(info,DownloadState.DOWNLOAD_SUCCESS); 
					info.setDownloadState(DownloadState.DOWNLOAD_SUCCESS);
					handler.sendMessage(handler.obtainMessage(1000, 3, 102,info));
					//从列表移除
					WallpaperMemory.removeWallpaper(info);
				} else {
					//拷贝到缓存失败
					WallpaperMemory.updateWallpaper(info,DownloadState.DOWNLOAD_FAILED);
					info.setDownloadState(DownloadState.DOWNLOAD_FAILED);
				    handler.sendMessage(handler.obtainMessage(1001, 4, 103,info));
				}
			} else {
				//下载失败
				WallpaperMemory.updateWallpaper(info,DownloadState.DOWNLOAD_FAILED);
				// The item's own state is left unchanged when its flag is 1, but its memory entry
				// is still marked failed.
				if(info.getFlag()!=1){
					info.setDownloadState(DownloadState.DOWNLOAD_FAILED);
				}
			    handler.sendMessage(handler.obtainMessage(1001, 4, 103,info));
			}
		}
	}

}
