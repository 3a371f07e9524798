/*
 * Starts downloads for callers and turns the service's numeric results into DownloadListener
 * calls. download wraps a non-null listener in DownloadResultReceiver and hands it to
 * DowloadService.startDownload. The service later sends codes 17, 18 and 19, which onReceiveResult
 * maps to start, progress and finish.
 */
package com.evrovan.wallpaper.backop;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.evrovan.wallpaper.util.Logger;

/**
 * 下载管理。<br>
 * 可通过该类方便的启动下载任务。
 */
public final class DownloadManage {
    static final String logTag = DownloadManage.class.getSimpleName();

    private DownloadManage(){

    }

    /**
     * 执行下载<br>
     * @param info  下载信息。包含下载 url,存储路径。
     * @param listener 下载回调。
     * @return 是否调用下载程序成功。<br>
     * 返回 true 只代表成功调用下载代码，并不代表下载就一定会成功。
     * 
     * @see DownloadListener
     * @see DownloadInfo
     * 
     */
    public static boolean download(Context context, DownloadInfo info, DownloadListener listener){
        // Stays true unless starting the service throws, for example the IllegalArgumentException
        // for a null context.
        boolean isSuccess = true;
        try{
            ResultReceiver resultReceiver = null;
            if(listener != null){
                resultReceiver = new DownloadResultReceiver(listener);
            }
            DowloadService.startDownload(context, info, resultReceiver);
        }catch (Exception e) {
            isSuccess = false;
            Logger.error(logTag, "Do download fail:"+e.getMessage());
        }
        return isSuccess;
    }
    
    /**
	 * ResultReceiver 的实现类，将下载结果通知给设置的DownloadListener。<br>
	 */
	private static class DownloadResultReceiver extends ResultReceiver implements DownloadListener{
		
		/**
		 * May be null; each forwarding method then does nothing.
		 */
		private DownloadListener listener;
		
		public DownloadResultReceiver(DownloadListener listener) {
			// A null handler means results arrive on no particular thread, so listeners must not
			// assume the main thread.
			super(null);
			this.listener = listener;
			
		}

		@Override
		public void onDownloadStart(DownloadInfo info){
			if(listener != null){
				listener.onDownloadStart(info);
			}
		}

		@Override
		public void onDownloadProgress(DownloadInfo info, long progress, long total) {
			if(listener != null){
				listener.onDownloadProgress(info, progress, total);
			}
		}

		@Override
		public void onDownloadFinish(DownloadInfo info, boolean isSuccess, Bundle bundle){
			if(listener != null){
				listener.onDownloadFinish(info, isSuccess, bundle);
			}
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData){
			// Every code reads the same keys; a missing progress or max reads as 0.
			DownloadInfo info = resultData.getParcelable("DownloadInfo");
			long progress = resultData.getLong("progress");
			long total = resultData.getLong("max");

			if(resultCode == 17){
				onDownloadStart(info);
			}
			else if(resultCode == 18){
				onDownloadProgress(info, progress, total);
			}
			else if(resultCode == 19){
				int code = resultData.getInt("error_code");
				// -1 is the service's untouched error code, so it means success; 2 or any other
				// value reports failure.
				boolean isSuccess = (code == -1);
				onDownloadFinish(info, isSuccess, resultData);
			}
			else{
				Logger.error(logTag, "onReceiveResult result error.");
			}
		}

	}

}
