/*
 * Clears the image cache in the background. It first waits for the image loader to go idle, then
 * deletes the files directly inside the external cache directory (when storage is mounted) and
 * inside uil-images under the internal cache. The activity's clearing flag is set before the work
 * starts and reset when the task ends or is cancelled. Only a true result updates the size label
 * and shows a toast.
 */
package com.evrovan.wallpaper;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;

class ClearCacheTask extends AsyncTask {

    final WpSettingActivity activity;

    ClearCacheTask(WpSettingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * clearing is set here and cleared in onClearFinished on completion or in onCancelled on
     * cancellation.
     */
    protected Boolean clearCacheInBackground(Integer... ainteger) {
        activity.clearing = true;
        try {
            int i = 0;
            // wait up to five times for the loader to become idle
            do {
            	// Each wait sleeps 1.5 s, so the task waits about 7.5 s at most. After the fifth
            	// wait it stops waiting.
            	if(i >= 5 || !ImageLoader.getInstance().isBusy()) {
                    break;
                }
                i++;
                try {
                    // An interrupt is only logged. The loop goes on to the cancel check and then
                    // to the next busy check.
                    Thread.sleep(1500L);
                } catch(InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
                if(isCancelled()) { 
                    return Boolean.valueOf(false);
                }
            } while(true);
            // When the loop ran out of waits and the loader is still busy, nothing is deleted and
            // the result is false. If the loader became idle right at the fifth check, deletion
            // goes ahead.
            if(i==5 && ImageLoader.getInstance().isBusy()) return Boolean.valueOf(false);
            // Delete results are not checked. Cancellation is checked after each file, so a cancel
            // stops the task between files.
            if(Environment.getExternalStorageState().equals("mounted")) {
                File externalFiles[] = StorageUtils.getCacheDirectory(activity).listFiles();
                int externalCount = externalFiles.length;
                for(int index = 0; index < externalCount; index++) {
                    File file = externalFiles[index];
                    file.delete();
                    if(isCancelled()) {
                        return Boolean.valueOf(false);
                    }
                }

            }
             // The internal folder is cleared even when external storage is not mounted. A missing
             // folder lists as null and counts as zero files.
             File internalFiles[] = (new File(activity.getCacheDir(), "uil-images")).listFiles();
             int internalCount = internalFiles == null ? 0 : internalFiles.length;
             int index = 0;
             while(index < internalCount) {
                 File file1 = internalFiles[index];
                 file1.delete();
                 if(isCancelled()) {
                     return Boolean.valueOf(false);
                 }
                 index++;
             }
        } catch(Exception exception) {
            // Any exception ends the task with false, and the files not yet reached stay in place.
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    protected void onClearFinished(Boolean cleared) {
        activity.clearing = false;
        // On false, both the label update and the toast are skipped. While the activity is
        // finishing, the label is left alone but the toast still shows.
        if(cleared.booleanValue()) { 
            if(!activity.isFinishing()) {
                ((TextView) activity.findViewById(R.id.tv_size)).setText("0MB");
            }
            AppUtil.showToast(activity, activity.getString(R.string.clear_cache_complete));
             
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread when execute is called, so the flag is already true while the task
        // waits to start.
        activity.clearing = true;
    }

    @Override
    protected Object doInBackground(Object... aobj)
    {
        return clearCacheInBackground();
    }

    @Override
    protected void onCancelled()
    {
        // onPostExecute does not run after cancellation, so clearing must be reset here too.
        super.onCancelled();
        activity.clearing=false;
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onClearFinished((Boolean)obj);
    }
}
