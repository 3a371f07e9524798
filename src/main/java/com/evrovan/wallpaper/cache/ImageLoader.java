/*
 * Shared entry point for loading wallpaper images into DatuImageView widgets. load stamps the view
 * with the URL and a timestamp, wraps the work in an ImageRequest inside a CacheSlot, and queues
 * it. It then shows the loading state at once and fires the ReloadCallback when offer returns
 * true. The cache directory, handler, load type and drawables held here are copied into each
 * request as it is built, so changing them affects only later loads.
 */
package com.evrovan.wallpaper.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.storage.cache.CacheDirUtils;

import java.io.File;

// use singleton pattern
public class ImageLoader {

    /**
     * Double-checked locking in getInstance relies on this being volatile, so other threads never
     * see a partly built loader.
     */
    private static volatile ImageLoader instance = null;
    private File cacheDir = null;
    private Handler handler = null;

    private int type = 0;
    private DatuImageView imageView;

    private Drawable loadingDrawable;
    private Drawable failDrawable;

    /**
     * ReloadCallback reads this on worker threads as each LoadTask ends, and volatile keeps
     * setLoadingId updates visible there.
     */
    volatile int loadingId = -1;

    SlotCache queue;

    Reloader callback = new ReloadCallback(this);

    private ImageLoader() {
        Context context = WallpaperApplication.getAppContext();
        loadingDrawable = context.getResources().getDrawable(R.drawable.default_big_image_view);
        failDrawable = context.getResources().getDrawable(R.drawable.default_big_image_view);

        queue = new SlotCache();
    }

    public void setType(int type) {
        this.type = type;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Call init first: cacheDir and handler are captured here, and a null handler would fail when
     * the result is posted. Repeating the URL the view already shows or loads does nothing, not
     * even the loading state; after a failure it loads again.
     */
    public void load(int key, String url, float cropPosition, DatuImageView imageView, boolean isCacheEnabled, ImageListener listener) {
        // Status 1 is the failure state set by DisplayTask, so a view that is loading (0) or
        // showing (2) this URL is left alone.
        if (url.equals(imageView.getImageId()) && imageView.getStatus() != 1) {
            return;
        }
        // A newer timestamp on the view makes every older request for it report isExpired, which
        // stops its download and its display.
        long timestamp = System.currentTimeMillis();
        imageView.setImageId(url);
        imageView.setLastTime(timestamp);
        ImageRequest request = new ImageRequestBuilder()
                .setListener(listener)
                .setCacheDir(cacheDir)
                .setImageView(imageView)
                .setHandler(handler)
                .setUrl(url)
                .setCacheEnabled(isCacheEnabled)
                .setTimestamp(timestamp)
                .setCropPosition(cropPosition)
                .setPlaceholder(loadingDrawable)
                .setFailDrawable(failDrawable)
                .setLoadType(type)
                .build();
        CacheSlot slot = new CacheSlot();
        slot.key = key;
        slot.payload = request;
        boolean result = queue.offer(slot);
        // The loading state is shown whether or not the queue took the slot.
        slot.payload.showLoading();
        if (result) {
            callback.onReload();
        }
    }

    public void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public void setImageView(DatuImageView imageView) {
        this.imageView = imageView;
    }

    public void init() {
        // new Handler() binds to the calling thread's looper, and every DisplayTask is later
        // posted to that thread. The handler is made once, while cacheDir is fetched again on each
        // call.
        cacheDir = CacheDirUtils.getImageCacheDir(WallpaperApplication.getAppContext());
        if (handler == null) {
            handler = new Handler();
        }
    }

    public void setLoadingId(int loadingId) {
        this.loadingId = loadingId;
    }

    public void showError(DatuImageView imageView) {
        imageView.setBackgroundColor(Color.rgb(226, 226, 226));//设置网络加载失败背景色
        imageView.setImageDrawable(loadingDrawable);
    }

    public int getType() {
        return type;
    }

    public DatuImageView getImageView() {
        return imageView;
    }

    public void cancelAll() {
        queue.clear();
    }
}
