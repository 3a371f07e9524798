/*
 * Mutable collector for ImageRequest fields. Every setter returns the builder for chaining. build
 * passes the builder to the ImageRequest constructor, which copies each field, so changing the
 * builder afterwards leaves built requests as they are. Fields that are never set keep Java
 * defaults: null references, false and 0.
 */
package com.evrovan.wallpaper.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.evrovan.wallpaper.DatuImageView;

import java.io.File;

public class ImageRequestBuilder {
    File cacheDir;
    String url;
    DatuImageView imageView;
    Handler handler;
    ImageListener listener;
    Drawable placeholder;
    Drawable failDrawable;
    boolean cacheEnabled;
    /**
     * Left at 0, a request counts as expired as soon as its view holds any positive lastTime,
     * since 0 < lastTime.
     */
    long timestamp = 0L;
    float cropPosition;
    int loadType;
    /**
     * Nothing is checked here, so a missing view or handler only shows up when the request is
     * used.
     */
    public ImageRequest build() {
        return new ImageRequest(this);
    }

    public ImageRequestBuilder setCropPosition(float cropPosition) {
        this.cropPosition = cropPosition;
        return this;
    }

    public ImageRequestBuilder setLoadType(int type) {
        this.loadType = type;
        return this;
    }

    public ImageRequestBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ImageRequestBuilder setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequestBuilder setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public ImageRequestBuilder setImageView(DatuImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageRequestBuilder setListener(ImageListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequestBuilder setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public ImageRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public ImageRequestBuilder setFailDrawable(Drawable failDrawable) {
        this.failDrawable = failDrawable;
        return this;
    }
}
