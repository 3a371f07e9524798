/*
 * Supplies rows for the daily boutique list from the WallpaperRepository singleton, in three kinds
 * picked by each item's type: 0 is a large image with a date line, 1 is a text block with an
 * optional linked author, and 2 is a pair of square thumbnails. createView inflates and sizes a
 * row and stores a BoutiqueViewHolder as its tag. bindView attaches click tags and listeners, and
 * updateView loads images and text. Both of these read that holder, so they need a view built by
 * createView. Both click listeners share lastClickTime and notify the inherited listener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.model.WallpaperDetail;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.ImageOptions;

import java.util.ArrayList;

public class DailyBoutiqueAdapter extends ThumbnailControllerBase implements
        ListDataSource {
    /**
     * Time of the last click, accepted or dropped, shared by both click listeners for their
     * one-second debounce. The starting value 0 lets the first click through.
     */
    long lastClickTime = 0L;
    /**
     * Thumbnail options: the default thumbnail drawable while loading, for an empty URI and on
     * failure, with memory and disk caching and RGB_565 bitmaps, which take two bytes per pixel.
     */
    private DisplayOptions thumbnailOptions = new DisplayOptionsBuilder().showImageOnLoading(R.drawable.thumbnail_default).showImageForEmptyUri(R.drawable.thumbnail_default).showImageOnFail(R.drawable.thumbnail_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Same caching and bitmap format as the thumbnail options, but every placeholder is 0; used
     * for a thumbnail slot that has no image.
     */
    private DisplayOptions emptyOptions = new DisplayOptionsBuilder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Screen width in pixels, read once when the adapter is constructed and reused for every row's
     * sizing.
     */
    private int screenWidth = WallpaperApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;

    @Override
    public int getItemViewType(Object object) {
        BoutiqueItemWrapper item = (BoutiqueItemWrapper) object;
        return item.item.type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        WallpaperDetail item = WallpaperRepository.getInstance().createItemDetail(
                position);
        BoutiqueItemWrapper wrapper = new BoutiqueItemWrapper();
        wrapper.item = item;
        wrapper.position = position;
        return wrapper;
    }

    @Override
    public int getCount() {
        ArrayList<WallpaperDetail> rows = WallpaperRepository.getInstance().getRowItems();
        return rows == null ? 0 : rows.size();
    }

    @Override
    public View createView(Activity activity, Object object) {
        BoutiqueItemWrapper wrapper = (BoutiqueItemWrapper) object;
        WallpaperDetail item = wrapper.item;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BoutiqueViewHolder holder = new BoutiqueViewHolder();
        View inflated = null;
        // The layout follows the item type; an unknown type returns null without inflating
        // anything.
        switch (item.type) {
            case 0:
                inflated = inflater.inflate(R.layout.item_dialy_boutique_large, null);
                holder.image = (ImageView) inflated.findViewById(R.id.dialy_boutique_large);
                holder.time = (TextView) inflated.findViewById(R.id.tv_time);
                // The height goes to the image's container, not to the ImageView itself.
                RelativeLayout rlImg = (RelativeLayout) inflated.findViewById(R.id.rl_img);
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rlImg.getLayoutParams();
                // The image area is half the screen width tall, e.g. 540 px on a 1080 px wide
                // screen.
                rp.height = screenWidth / 2;
                break;
            case 1:
                inflated = inflater.inflate(R.layout.item_dialy_boutique_date, null);
                holder.content = (TextView) inflated.findViewById(R.id.tv_content);
                holder.author = (TextView) inflated.findViewById(R.id.tv_author);
                // The row gets AbsListView.LayoutParams because updateView later casts the row's
                // params to that type to set its height.
                inflated.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                break;
            case 2:
                inflated = View.inflate(activity, R.layout.item_listview_daily, null);
                inflated.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                inflated.setTag(holder);
                holder.leftImage = (ThumbnailImageView) inflated.findViewById(R.id.iv_image0);
                holder.rightImage = (ThumbnailImageView) inflated.findViewById(R.id.iv_image1);

                // Measure the row at screen width so the thumbnails can be made square
                int widthSpec = View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Measuring at an exact screen width with unbounded height gives each thumbnail
                // its laid-out width before the row is attached to the list.
                inflated.measure(widthSpec, heightSpec);
                int imgW = holder.leftImage.getMeasuredWidth();
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams();
                // Each thumbnail's height is set to its measured width to make it square; a 530 px
                // wide thumbnail becomes 530 px tall.
                params1.height = imgW;
                holder.leftImage.setLayoutParams(params1);

                params1 = (RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams();
                params1.height = imgW;
                holder.rightImage.setLayoutParams(params1);

                ImageView imageView = (ImageView) inflated.findViewById(R.id.iv_bkg);
                params1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // The background and the divider line are one pixel taller than the thumbnails,
                // e.g. 531 px for 530 px thumbnails.
                params1.height = imgW + 1;

                LinearLayout llLine = (LinearLayout) inflated.findViewById(R.id.ll_line);
                params1 = (RelativeLayout.LayoutParams) llLine.getLayoutParams();
                params1.height = imgW + 1;
                break;
            default:
                return null;
        }
        // Every row stores its holder as its tag, and bindView and updateView read it back from
        // there.
        inflated.setTag(holder);
        return inflated;
    }

    @Override
    public void bindView(View view, Object object) {
        BoutiqueItemWrapper wrapper = (BoutiqueItemWrapper) object;
        WallpaperDetail item = wrapper.item;
        // The cast assumes the view was built by createView, which stored the holder as the tag.
        BoutiqueViewHolder holder = (BoutiqueViewHolder) view.getTag();

        switch (item.type) {
            case 0:
                BoutiqueItemTag tag = new BoutiqueItemTag();
                // The tag carries the item's description as contentId and its wallpaperId as
                // timestamp, and BoutiqueClickListener passes the tag on unchanged.
                tag.contentId = item.description;
                tag.timestamp = item.wallpaperId;
                tag.position = wrapper.position;
                // The image and the time label share one tag and one listener, so tapping either
                // one reports the same row.
                holder.image.setTag(tag);
                holder.time.setTag(tag);
                BoutiqueClickListener listener = new BoutiqueClickListener(this);
                holder.image.setOnClickListener(listener);
                holder.time.setOnClickListener(listener);
                break;
            case 2:
                // A slot without an image gets a null tag, which BoutiqueSecondaryClickListener
                // skips, so taps there notify nothing.
                if (item.primaryImage == null) {
                    holder.leftImage.setTag(null);
                } else {
                    BoutiqueImageTag imageTag = new BoutiqueImageTag();
                    imageTag.timestamp = item.wallpaperId;
                    imageTag.imageId = item.primaryImage.id;
                    imageTag.position = wrapper.position;
                    // imageIndex lets the click receiver tell the left slot (0) from the right
                    // slot (1).
                    imageTag.imageIndex = 0;
                    holder.leftImage.setTag(imageTag);
                }

                if (item.secondaryImage == null) {
                    holder.rightImage.setTag(null);
                } else {
                    BoutiqueImageTag imageTag = new BoutiqueImageTag();
                    imageTag.timestamp = item.wallpaperId;
                    imageTag.imageId = item.secondaryImage.id;
                    imageTag.position = wrapper.position;
                    imageTag.imageIndex = 1;
                    holder.rightImage.setTag(imageTag);
                }

                // A single listener serves both slots; it tells them apart by their tags.
                BoutiqueSecondaryClickListener secondaryClickListener = new BoutiqueSecondaryClickListener(this);
                holder.leftImage.setOnClickListener(secondaryClickListener);
                holder.rightImage.setOnClickListener(secondaryClickListener);
                break;
        }
    }

    @Override
    public void updateView(View view, Object object) {
        BoutiqueItemWrapper wrapper = (BoutiqueItemWrapper) object;
        WallpaperDetail item = wrapper.item;
        BoutiqueViewHolder holder = (BoutiqueViewHolder) view.getTag();

        int type = item.type;
        ImageLoader loader = ImageLoader.getInstance();
        switch (type) {
            case 0:
                // The header image URI is read from the item's title field.
                loader.displayImage(item.title, holder.image, ImageOptions.DEFAULT);
                // The line is the formatted wallpaperId, two spaces, then the summary.
                holder.time.setText(new StringBuilder(String.valueOf(AppUtil.formatDate(item.wallpaperId))).append("  ").append(item.summary).toString());
                break;
            case 1:
                // The body text comes from the item's url field.
                holder.content.setText(item.url);

                // The row height is computed by hand from the measured text heights
                int height;
                // The text width is the screen width minus 22 dp; if 22 dp converts to 66 px, a
                // 1080 px screen gives 1014 px.
                int widthDiff = screenWidth - AppUtil.dpToPx(view.getContext(), 22);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(widthDiff, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.content.measure(widthSpec, heightSpec);
                // 5 dp of spacing is added to the measured text height.
                height = holder.content.getMeasuredHeight() + AppUtil.dpToPx(view.getContext(), 5);

                // The author becomes a link only when both coverUrl and coverPath are non-empty.
                // coverPath is HTML-escaped into the href and coverUrl into the link text.
                if (!TextUtils.isEmpty(item.coverUrl) && !TextUtils.isEmpty(item.coverPath)) {
                    holder.author.setText(Html.fromHtml(new StringBuilder("<a href='").append(TextUtils.htmlEncode(item.coverPath)).append("'>").append(TextUtils.htmlEncode(item.coverUrl)).append("</a>").toString()));
                    // LinkMovementMethod makes the link respond to taps. The else branch clears
                    // it, so a plain author name is not handled as a link.
                    holder.author.setMovementMethod(LinkMovementMethod.getInstance());
                    view.findViewById(R.id.iv_author_indicator).setVisibility(View.VISIBLE);
                } else {
                    holder.author.setText(item.coverUrl);
                    holder.author.setMovementMethod(null);
                }
                // Visibility depends only on coverUrl: an empty one hides the label and its
                // indicator and adds nothing to the height.
                if (TextUtils.isEmpty(item.coverUrl)) {
                    holder.author.setVisibility(View.GONE);
                    view.findViewById(R.id.iv_author_indicator).setVisibility(View.GONE);
                } else {
                    holder.author.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.iv_author_indicator).setVisibility(View.VISIBLE);
                    ImageView indicator = (ImageView) view.findViewById(R.id.iv_author_indicator);

                    widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
                    heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // The author line is measured at full screen width, not the narrower text
                    // width used for the body.
                    holder.author.measure(widthSpec, heightSpec);
                    int itemHeight = holder.author.getMeasuredHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    // Indicator margins and width scale with the author line height using integer
                    // division; for 48 px that is top 12, bottom 10, width 26.
                    params.topMargin = itemHeight * 1 / 4;
                    params.bottomMargin = itemHeight * 5 / 24;
                    params.width = itemHeight * 13 / 24;
                    height += itemHeight;
                }

                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                // Sets the row to the computed height on the params from createView, e.g. 200 px
                // text + 15 px spacing + 48 px author = 263 px.
                params.height = height;
                break;
            case 2:
                if (item.primaryImage == null) {
                    // A slot without an image is requested with an empty URI and the
                    // zero-placeholder options.
                    loader.displayImage("", holder.leftImage, emptyOptions);
                } else {
                    // The thumbnail URI is the repository's list title used as a prefix, followed
                    // by the image's url.
                    loader.displayImage(new StringBuffer().append(WallpaperRepository.getInstance().getListTitle()).append(item.primaryImage.url).toString(), holder.leftImage, thumbnailOptions);
                }

                if (item.secondaryImage == null) {
                    loader.displayImage("", holder.rightImage, emptyOptions);
                } else {
                    loader.displayImage(new StringBuffer().append(WallpaperRepository.getInstance().getListTitle()).append(item.secondaryImage.url).toString(), holder.rightImage, thumbnailOptions);
                }
                break;
        }
    }
}
