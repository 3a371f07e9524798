/*
 * Measures the image cache size off the UI thread and shows it in the settings screen's tv_size
 * label. doInBackground adds up the file lengths in the external cache directory and in the
 * internal uil-images folder. onPostExecute then shows the total in megabytes and sets the
 * activity's cacheSizeShown flag.
 */
package com.evrovan.wallpaper;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;

class CacheSizeTask extends AsyncTask {
	final WpSettingActivity activity;

	CacheSizeTask(WpSettingActivity activity) {
		super();
		this.activity = activity;
	}

	protected Long computeCacheSize(Integer... ainteger) {
		long size = 0L;
		try {
			// Only the lengths of files listed directly in the directory are added. An exception
			// here, such as a null listing, is logged, and the internal folder is still counted.
			if(Environment.getExternalStorageState().equals("mounted")) {
				File externalFiles[] = StorageUtils.getCacheDirectory(activity).listFiles();
				for(int j = 0; j < externalFiles.length; j++) {
					size += externalFiles[j].length();
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		try {
			File internalFiles[] = (new File(activity.getCacheDir(), "uil-images")).listFiles();
			if(internalFiles != null) {
				for(int i = 0; i < internalFiles.length; i++) {
					size = internalFiles[i].length() + size;
				}
			}
		} catch(Exception exception1) {
			exception1.printStackTrace();
		}
		return size;
	}

	protected void showCacheSize(Long size) {
		TextView textview = (TextView) activity.findViewById(R.id.tv_size);
		float megabytes = (float) size.longValue() / 1048576F;
		// Rounds to two decimals with rounding mode 4, which is half-up. Example: 5,000,000 bytes
		// is 4.768 MB and is shown as 4.77MB.
		float roundedMb = (new BigDecimal(megabytes)).setScale(2, 4).floatValue();
		textview.setText((new StringBuilder(String.valueOf(roundedMb))).append("MB").toString());
		activity.cacheSizeShown = true;
	}

	@Override
	protected Object doInBackground(Object... aobj) {
		return computeCacheSize();
	}

	@Override
	protected void onPostExecute(Object obj) {
		showCacheSize((Long) obj);
	}
}
