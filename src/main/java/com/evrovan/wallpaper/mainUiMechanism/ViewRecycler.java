/*
 * Pools views by their integer tag. takeViewByTag removes and returns the first pooled view with
 * that tag, or null if none matches. recycle adds a view only if it is not already pooled. Each
 * pooled view needs a non-null Integer tag, since the tag is unboxed to int.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ViewRecycler {
    final WallpaperListAdapter adapter;
    private List cachedViews;

    ViewRecycler(WallpaperListAdapter adapter) {
        this.adapter = adapter;
        cachedViews = new ArrayList();
    }

    public View takeViewByTag(int tag) {
        int idx = 0;
        while (idx < cachedViews.size() && (int) ((View) cachedViews.get(idx)).getTag() != tag) {
            ++idx;
        }
        if (idx >= cachedViews.size()) {
            return null;
        }
        return (View) cachedViews.remove(idx);
    }

    public void recycle(View view) {
        if (!cachedViews.contains(view)) {
            cachedViews.add(view);
        }
    }
}
