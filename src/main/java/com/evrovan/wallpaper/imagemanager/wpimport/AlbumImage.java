/*
 * Holds the metadata of one album image in mutable fields, each with a plain getter and setter
 * that do no validation or other work. A getter returns whatever its setter last stored, so the
 * string fields read as null and the two int fields as 0 until they are set.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

public class AlbumImage {

    private int position;
    private int count;
    private String title;
    private String name;
    private String mimeType;
    /**
     * The location fields are independent: setting path does not fill url, and setting thumbPath
     * does not fill thumbUrl or previewPath, so callers must set each one they later read.
     */
    private String url;
    private String path;
    private String thumbUrl;
    private String thumbPath;
    private String previewPath;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getCount() {
        return count;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

}
