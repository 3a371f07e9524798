/*
 * Saves a wallpaper image on the worker thread, then on the UI thread hands the saved file to a
 * share target. The panel's state at construction fixes the mode. A collapsed panel writes the raw
 * bitmap to a temporary JPEG. An expanded panel draws the scaled bitmap above a snapshot of the
 * panel container and saves that through ImageFileUtils. execute takes one Integer share target:
 * saveImage stores it in resultType and returns a status code, and handleResult uses both together
 * with savedFile.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.imagemanager.WallpaperTaskLauncher;
import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.ImageFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveWallpaperTask extends AsyncTask {

    private Context context;
    private Bitmap bitmap;
    private boolean saveRawBitmap = true;
    private SharePanel panel;
    private WechatShare share;
    /**
     * Share target given to execute, and -1 until saveImage runs: 0 Weibo, 1 WeChat, 2 WeChat
     * moments, 3 system send intent.
     */
    private int resultType = -1;
    private String savedPath;
    private File savedFile;
    private String name;

    public SaveWallpaperTask(Context context, Bitmap bitmap, SharePanel panel, WechatShare share, String name) {
        this.context = context;
        this.bitmap = bitmap;
        this.panel = panel;
        this.share = share;
        this.name = name;
        saveRawBitmap = !this.panel.isExpanded();
    }

    /**
     * The output is as wide as the screen and as tall as the screen minus the status bar. hdSrc
     * fills a band 0.565 of the full screen height, with the panel container drawn below it.
     */
    private Bitmap composeWallpaper(Bitmap hdSrc) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int orginalHeight = context.getResources().getDisplayMetrics().heightPixels;
        int statusHeight = panel.getStatusBarHeight();
        int height = orginalHeight - statusHeight;
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //canvas
        Canvas canvas = new Canvas(resultBitmap);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        float scale = orginalHeight * 0.565f / (float) hdSrc.getHeight();
        // The matrix translates and then scales, so a source x lands at (x + offsetLeft) * scale,
        // and this offset puts the source centre at width / 2. Example: on a 1080x1920 screen with
        // a 1600x1000 source, scale = 1084.8 / 1000 = 1.0848, offsetLeft ≈ 497.8 - 800 = -302.2,
        // and (800 - 302.2) * 1.0848 ≈ 540.
        float offsetLeft = (float) (width / (2.0f * scale)  - (hdSrc.getWidth() >> 1));
        matrix.setTranslate(offsetLeft, 0);
        matrix.postScale(scale, scale);

        canvas.drawBitmap(hdSrc, matrix, paint);

        // draw layout
        panel.getContainer().setDrawingCacheEnabled(true);
        panel.getContainer().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        panel.getContainer().buildDrawingCache();

        Bitmap layout = panel.getContainer().getDrawingCache();
        if (layout != null) {
            // setTranslate replaces the earlier scale, so the layout is drawn unscaled from the
            // bottom edge of the image band. Any part below the bitmap's height is cut off.
            matrix.setTranslate(0, orginalHeight * 0.565f);
            canvas.drawBitmap(layout, matrix, paint);
        }

        panel.getContainer().destroyDrawingCache();
        panel.getContainer().setDrawingCacheEnabled(false);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return resultBitmap;
    }

    /**
     * Status codes: in composed mode, whatever ImageFileUtils.saveBitmap returns; in raw mode, 4
     * once the output stream opens and 0 if it cannot be opened.
     */
    protected Integer saveImage(Integer... params) {
        resultType = params[0].intValue();
        Integer result = 0;
        if(!saveRawBitmap){
            Bitmap destBitmap = composeWallpaper(bitmap);
            savedPath = ImageFileUtils.buildFilePath(name, panel.getTitleText(), panel
                    .getSubtitleText());
            result = ImageFileUtils.saveBitmap(context, destBitmap, savedPath);
            destBitmap.recycle();
            savedFile = ImageFileUtils.getFile(context, savedPath);
        }else{
            String filename = "tmp_img_" + System.currentTimeMillis();
            File cacheDir = new TempImageCleaner().getImageCacheDir();
            File file = new File(cacheDir, filename);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                result = 4;
                savedFile = file;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = 0;
            }
            // Closed after the try, so the stream is released whether or not compress ran; a close
            // error is only logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Codes 0, 1 and 3 show the SD-card toast, 2 and 4 run the share chosen by resultType, and
     * other codes do nothing. The casts require context to be an Activity.
     */
    protected void handleResult(Integer result) {
        switch (result) {
        case 0:
        case 1:
        case 3:
            AppUtil.showToast((Activity) context, context.getString(R.string.sdcard_no_mounted));
            break;

        case 2:
        case 4:
            switch (resultType) {
            case 0:
                // share to weibo
                String localPath = savedFile.getAbsolutePath();
                share.shareToWeibo(name, panel.getContentText(), localPath);
                break;
            case 1:
                // share to wechat
                if (result.intValue() == 2) {
                    ShareManager.getInstance().setReady(true);
                } else {
                    ShareManager.getInstance().setReady(false);
                }
                localPath = savedFile.getAbsolutePath();
                share.shareToWechat(panel.getContentText(), localPath, name);
                break;
            case 2:
                // share to wechat timeline
                if (result.intValue() == 2) {
                    ShareManager.getInstance().setReady(true);
                } else {
                    ShareManager.getInstance().setReady(false);
                }
                localPath = savedFile.getAbsolutePath();
                share.shareToWechatMoments(panel.getContentText(), localPath, name);
                break;
            case 3:
                // share to others
                Uri uri = Uri.fromFile(savedFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, panel.getContentText());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 6 marks a composed save (status 2) and 5 a raw temp file (status
                // 4).
                if (result.intValue() == 2) {
                    ((Activity) context).startActivityForResult(intent, 6);
                } else {
                    ((Activity) context).startActivityForResult(intent, 5);
                }
                break;
            }

            // Only raw-mode saves, and only while ImageLoader's type is below 5, also start a
            // download task for the file. This follows any share route, including a resultType
            // that no case matches.
            if (ImageLoader.getInstance().getType() < 5
                    && saveRawBitmap) {
                // Created on the UI thread, so it is bound to that thread's looper.
                Handler handler = new Handler();

                WallpaperTaskLauncher.startDownloadTask(WallpaperApplication.getAppContext(), handler,
                        name,
                        WallpaperOrigin.DOWN, savedFile);
            }
            break;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveImage((Integer) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Integer) result);
    }
}
