/*
 * Runs on the handler's thread to apply one finished load to its DatuImageView. Unless the request
 * has expired, it hides the progress bar and then either shows the bitmap cropped to fill with
 * status 2 and calls onSuccess, or shows the fail drawable and failure text with status 1 and
 * calls onFailure. The name it receives is the request's cache key, and it is stored on the view
 * only on success.
 */
package com.evrovan.wallpaper.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class DisplayTask implements Runnable {
    final ImageRequest request;
    private final Bitmap bitmap;
    private final String name;

    DisplayTask(ImageRequest request, Bitmap bmp, String name) {
        this.request = request;
        this.bitmap = bmp;
        this.name = name;
    }

    @Override
    public void run() {
        // An expired request leaves the view to its newer load; a null bitmap takes the failure
        // path. The listener gets onFailure in both cases.
        if (request.isExpired()) {
            request.listener.onFailure(request.imageView);
            return;
        }
        if (bitmap == null) {
            request.imageView.setName(null);
            request.imageView.getProgressBar().setVisibility(View.INVISIBLE);
            //显示图片加载失败图标；
            request.imageView.setImageDrawable(request.failDrawable);
            // Status 1 is what lets ImageLoader.load retry the same URL later.
            request.imageView.setStatus(1);
            request.imageView.getTvFailure().setVisibility(View.VISIBLE);
            request.listener.onFailure(request.imageView);
            return;
        }
        request.imageView.getProgressBar().setVisibility(View.INVISIBLE);
        request.imageView.setName(name);
        request.imageView.setImageBitmap(bitmap);
        request.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        request.imageView.setStatus(2);
        request.listener.onSuccess(request.imageView);
    }
}
