/*
 * Immutable description of one image load, built by ImageRequestBuilder, carried through the slot
 * queue and LoadTask, and finally into DisplayTask. It turns the source string into a download URL
 * or local path and a cache file name, puts the view into its loading state, and reports whether a
 * newer load on the same view has replaced it.
 */
package com.evrovan.wallpaper.cache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;

public class ImageRequest {

    private final File cacheDir;
    private final String source;

    final DatuImageView imageView;
    private final Handler handler;
    final ImageListener listener;
    private final Drawable placeholder;
    final Drawable failDrawable;
    private final long timestamp;
    private final boolean cacheEnabled;
    private final float cropPosition;
    private final int loadType;

    ImageRequest(ImageRequestBuilder builder)
    {
        this.source = builder.url;
        this.cacheDir = builder.cacheDir;
        this.cacheEnabled = builder.cacheEnabled;
        this.handler = builder.handler;
        this.imageView = builder.imageView;
        this.listener = builder.listener;
        this.timestamp = builder.timestamp;
        this.placeholder = builder.placeholder;
        this.failDrawable = builder.failDrawable;
        this.cropPosition = builder.cropPosition;
        this.loadType = builder.loadType;
    }

    public int getLoadType() {
        return loadType;
    }

    /**
     * Called from the worker thread, and posting lets DisplayTask change the view on the handler's
     * thread.
     */
    public void postResult(Bitmap bmp, String name) {
        handler.post(new DisplayTask(this, bmp, name));
    }

    public float getCropPosition() {
        return cropPosition;
    }

    /**
     * The key is built from the source alone, so the params that getUrl appends never change the
     * file name. A hash of -42 gives da-42.
     */
    public String getCacheKey() {
        String cacheKey = "";
        if (source.startsWith("http")) {
            cacheKey = source;
        } else {
            cacheKey = "http://download.wallpaper.example/download_1.1.php?id=" + source;
        }
        return "da" + String.valueOf(cacheKey.hashCode());
    }

    /**
     * A source starting with http keeps its own query, gets '?' if it has none or '&' if it has
     * one, and then the app params. A leading slash marks a local path returned untouched, and
     * anything else is treated as an id.
     */
    public String getUrl() {
        String result = "";
        if (source.startsWith("http")) {
            result = source;
            if (result.indexOf("?") != -1) {
                result += "&";
            } else {
                result += "?";
            }
            result += AppUtil.getRequestParams();
        } else if (source.startsWith("/")) {
            result = source;
        } else {
            result = "http://download.wallpaper.example/download_1.1.php?id=" + source + "&" + AppUtil.getRequestParams();
        }
        return result;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @SuppressLint("NewApi")
    public void showLoading() {
        imageView.setBackgroundColor(Color.rgb(226, 226, 226));//设置加载状态背景
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(placeholder);
        imageView.setStatus(0);
        imageView.getProgressBar().setVisibility(View.VISIBLE);
        imageView.getTvFailure().setVisibility(View.INVISIBLE);
        // Below Gingerbread, each loading state also starts a GcThread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            GcThread thread = new GcThread(this);
            thread.start();
        }
    }

    /**
     * Each load sets the view's lastTime, so a request stamped 1000 expires once a later load
     * stamps the view 1500.
     */
    public boolean isExpired() {
        return timestamp < imageView.getLastTime();
    }

}
