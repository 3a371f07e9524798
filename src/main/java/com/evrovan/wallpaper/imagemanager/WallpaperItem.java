/*
 * Mutable holder for one wallpaper entry: an id, a name, a URL and a local path, a count, a sort
 * order, a timestamp and a status.
 */
package com.evrovan.wallpaper.imagemanager;

public class WallpaperItem {
    private int id;
    private String name;
    private String url;
    private String path;
    private int count;
    private boolean checked = false;
    private int sortOrder;
    private long timestamp;
    /**
     * The int fields default to 0 and checked starts false until they are set.
     */
    private int status;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
