/*
 * Backs a grid of one album's WallpaperInfo items, turning taps into selection changes and long
 * presses into a preview launch. getView reuses rows through a ThumbViewHolder kept in the view
 * tag and rebinds a ThumbClickListener and a ThumbLongClickListener for the current position. It
 * loads the thumbnail file URL with a ThumbLoadListener that falls back to the full image, and
 * paints the check mark from the selection shared through
 * SystemAlbumListActivity.selectionManager. The owning screen calls setBucketId and setItems, then
 * notifyDataSetChanged; until then the list is empty and getCount is 0.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.ImageScaleType;
import com.evrovan.wallpaper.image.loader.Scheme;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

import java.util.ArrayList;
import java.util.List;

public class AlbumThumbAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    String bucketId;
    /**
     * Raw list of WallpaperInfo; every read casts its elements, so any other element type fails
     * with ClassCastException.
     */
    List items;
    SelectionListener callback;
    DisplayOptions thumbOptions;
    /**
     * Written by ThumbClickListener when an item becomes selected; deselecting leaves it
     * unchanged.
     */
    int lastClickedPosition;
    private DisplayOptions previewOptions;

    public AlbumThumbAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        this.items = new ArrayList();
        // Thumbnails are scaled exactly to the view and decoded as RGB_565, two bytes per pixel,
        // with the default drawable shown while loading or for an empty URI.
        thumbOptions = new DisplayOptionsBuilder().showImageOnLoading(R.drawable.thumbnail_default)
                .showImageForEmptyUri(R.drawable.thumbnail_default).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Differs from thumbOptions only in scaling by powers of two.
        previewOptions = new DisplayOptionsBuilder()
                .showImageOnLoading(R.drawable.thumbnail_default)
                .showImageForEmptyUri(R.drawable.thumbnail_default).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    private void bindClickListeners(int pos, View convertView, ViewGroup parent,
            ThumbViewHolder holder) {
        // Listeners are replaced on every bind because a recycled row may still carry the
        // listeners of an earlier position.
        convertView.setOnClickListener(new ThumbClickListener(this, pos, holder));
        convertView.setOnLongClickListener(new ThumbLongClickListener(this, pos));
    }

    /**
     * Repaints one row from the shared selection so a recycled row never keeps the checked look of
     * the item it showed before.
     */
    public void updateCheckState(int position, ThumbViewHolder holder) {
        if (SystemAlbumListActivity.selectionManager.isImageChecked((WallpaperInfo) items.get(position))) {
            holder.checker.setImageResource(R.drawable.preview_checked);
            holder.cover.setVisibility(View.VISIBLE);
        } else {
            holder.checker.setImageResource(R.drawable.preview_unchecked);
            holder.cover.setVisibility(View.GONE);
        }
        holder.checker.setVisibility(View.VISIBLE);
    }

    public void setCallback(SelectionListener callback) {
        this.callback = callback;
    }

    public void setBucketId(String bkId) {
        this.bucketId = bkId;
    }

    /**
     * Keeps the caller's list by reference without copying it, so later changes to that list show
     * up at the next notifyDataSetChanged.
     */
    public void setItems(List items) {
        if (items == null) {
            throw new IllegalArgumentException("The list is null.");
        }
        this.items = items;
    }

    /**
     * Starts the preview at the given position within this adapter's bucket, then tells the
     * callback. Returns true so that a long click calling it is consumed and does not also fire
     * the click listener.
     */
    public boolean openPreview(int position) {
        Intent launchPreview = new Intent(context, SystemAlbumPreviewActivity.class);
        launchPreview.putExtra("current_position", position);
        launchPreview.putExtra("current_bucket_id", bucketId);
        context.startActivity(launchPreview);
        if (callback != null) {
            callback.onItemLongClick(position);
        }
        Pingback.getInstance().send(126);
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sys_album_thumb_list, parent, false);
            holder = new ThumbViewHolder(this);
            holder.thumb = (ThumbnailImageView) convertView.findViewById(R.id.iv_thumb);
            holder.checker = (ImageView) convertView.findViewById(R.id.iv_checker);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            convertView.setTag(holder);
        } else {
            holder = (ThumbViewHolder) convertView.getTag();
        }

        this.bindClickListeners(position, convertView, parent, holder);

        String thumbUrl = AppUtil.toFileUrl(((WallpaperInfo) items.get(position)).getThumbPath());
        String url = AppUtil.toFileUrl((((WallpaperInfo) items.get(position)).getPath()));
        Scheme.FILE.wrap("");

        // Reload only when the view does not already show this image.
        if (thumbUrl != null && !thumbUrl.equals(holder.thumb.getImageUrlWhenSuccess())
                || url != null && !url.equals(holder.thumb.getImageUrlWhenSuccess())) {
            imageLoader.displayImage(thumbUrl, holder.thumb, thumbOptions, new ThumbLoadListener(
                    this, url));
        }
        this.updateCheckState(position, holder);
        return convertView;
    }

}
