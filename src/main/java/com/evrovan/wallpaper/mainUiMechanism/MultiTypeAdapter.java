/*
 * List adapter that hands counting, view types, view creation and binding to a ListDataSource.
 * setData also pushes the adapter's item listener and click guard into that source, which it casts
 * to ThumbnailControllerBase. Building the last row calls the footer listener so more data can be
 * requested.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MultiTypeAdapter extends BaseAdapter {
    private Activity activity;

    public MultiTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    private ListDataSource data = null;
    private LoadMoreListener footerListener = null;
    private ItemClickListener itemListener = null;
    private ClickGuard checkListener = null;

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Call setItemListener before setData: the listener is copied into the data source here, so a
     * later setItemListener call does not reach the source. The source must also be a
     * ThumbnailControllerBase, or the casts below throw ClassCastException.
     */
    public void setData(ListDataSource data) {
        this.data = data;
        ((ThumbnailControllerBase) this.data).setListener(itemListener);
        ((ThumbnailControllerBase) this.data).setHelper(checkListener);
    }

    public void setFooterListener(LoadMoreListener listener) {
        this.footerListener = listener;
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        } else {
            return data.getCount();
        }
    }

    @Override
    public Object getItem(int position) {
        // Must only run after setData; getCount returns 0 before then, so the list does not ask
        // for rows.
        return data.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public int getViewTypeCount() {
        if (data == null) {
            return 1;
        } else {
            return data.getViewTypeCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (data == null) {
            return 0;
        }

        Object curValue = getItem(position);
        return data.getItemViewType(curValue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object curValue = getItem(position);
        // A new view is created only when no recycled view is passed; a recycled view is rebound
        // by bindView and then updateView, and getItemViewType keeps views of different types
        // apart.
        if (convertView == null) {
            convertView = data.createView(activity, curValue);
        }

        data.bindView(convertView, curValue);
        data.updateView(convertView, curValue);
        // Runs on every build of the last position, so onLoadMore can fire again each time that
        // row is redrawn, and listeners must tolerate repeated calls.
        if (position == getCount() - 1 && footerListener != null) {
            footerListener.onLoadMore();
        }

        return convertView;
    }

}
