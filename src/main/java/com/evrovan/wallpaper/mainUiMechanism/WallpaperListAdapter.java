/*
 * Builds the rows of the home wallpaper list from WallpaperRepository. Row 0 is the daily section
 * and row 1 the hot section. Each later row shows special item position - 2: even rows show it at
 * single width, and odd rows show it beside its parent. Every row is a FrameLayout holding one
 * inflated child whose tag records its type. obtainChildView keeps a child of the right type and
 * otherwise swaps it through a ViewRecycler after cancelling its image loads. Taps go through
 * small listener classes to the MainPageCallback given by setListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;
import com.evrovan.wallpaper.model.CategoryInfo2;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WallpaperListAdapter extends BaseAdapter {

    private FragmentActivity activity;
    private int screenWidth;
    /**
     * Read directly by this package's click listeners, and null until setListener is called.
     */
    MainPageCallback listener;
    /**
     * The three thumbnail option sets use one default drawable for loading, empty uri and failure.
     * They cache in memory and on disk and decode to RGB_565, which takes two bytes per pixel
     * instead of four.
     */
    private DisplayOptions thumbOptions;
    private DisplayOptions singleOptions;
    private DisplayOptions pairOptions;
    private DisplayOptions dailyWordOptions;
    private DisplayOptions dailyPointOptions;
    private DisplayOptions hotWordOptions;
    private DisplayOptions hotPointOptions;
    /**
     * These codes are stored as each row child's tag and used as switch cases in recycleView and
     * obtainChildView. They must stay distinct compile-time constants.
     */
    private final int typeDaily = 0;
    private final int typeHot = 1;
    private final int typeRecommendSingle = 2;
    private final int typeRecommendPair = 3;
    /**
     * Takes children removed from a row whose type changed, and gives them back by type tag when
     * obtainChildView needs a view of that type.
     */
    private ViewRecycler vr = new ViewRecycler(this);
    /**
     * A single load listener serves every thumbnail, because it only switches the scale type of
     * the view it is handed.
     */
    private ImageLoadListener imageCallback = new ImageScaleTypeListener(this);

    public WallpaperListAdapter(FragmentActivity activity) {
        this.activity = activity;
        // The width is read once here, and every row height is derived from it.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        thumbOptions = new DisplayOptionsBuilder()
                .showImageOnLoading(R.drawable.thumbnail_default)
                .showImageForEmptyUri(R.drawable.thumbnail_default)
                .showImageOnFail(R.drawable.thumbnail_default)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        singleOptions = new DisplayOptionsBuilder()
                .showImageOnLoading(R.drawable.thumbnail_default)
                .showImageForEmptyUri(R.drawable.thumbnail_default)
                .showImageOnFail(R.drawable.thumbnail_default)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        pairOptions = new DisplayOptionsBuilder()
                .showImageOnLoading(R.drawable.thumbnail_default)
                .showImageForEmptyUri(R.drawable.thumbnail_default)
                .showImageOnFail(R.drawable.thumbnail_default)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        dailyWordOptions = new DisplayOptionsBuilder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        dailyPointOptions = new DisplayOptionsBuilder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        hotWordOptions = new DisplayOptionsBuilder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        hotPointOptions = new DisplayOptionsBuilder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Callers pass the row kind, not the list position: 0 for daily, 1 for hot, and 2 or 3 for
     * recommend rows. The first two get 2/3 of the screen width and everything else gets half,
     * using integer division. On a 1080 px wide screen that is 720 and 540.
     */
    private int itemHeight(int position) {
        // 首页布局比例设定
        if (position == 0) {        // 日推
            return screenWidth * 2 / 3;
        } else if (position == 1) { // 热推
            return screenWidth * 2 / 3;
        }
        return screenWidth / 2;     // 精品等
    }

    /**
     * Reads six hex digits RRGGBB, with no leading #, into an opaque color. For example, "FF8800"
     * gives red 255, green 136 and blue 0. Null or any other length gives blue. A non-hex digit
     * makes Integer.valueOf throw NumberFormatException, which both callers catch, so they fall
     * back to blue.
     */
    private int parseColor(String str) {
        // 标题栏背景颜色
        int color = Color.BLUE;
        if (str != null && str.length() == 6) {
            String red = str.substring(0, 2);
            String green = str.substring(2, 4);
            String blue = str.substring(4, 6);
            color = Color.rgb(Integer.valueOf(red, 16), Integer.valueOf(green, 16), Integer.valueOf(blue, 16));
        }
        return color;
    }

    private View createDailyView() {
        View ll = View.inflate(activity, R.layout.item_daily, null);
        // The type tag is what obtainChildView and recycleView later read back to recognise this
        // child.
        ll.setTag(typeDaily);
        return ll;
    }

    /**
     * Before a child leaves its row, this cancels the pending ImageLoader tasks on its thumbnails,
     * chosen by the child's type tag. That stops a late load from landing in a view that now shows
     * another item. Daily and hot children have four thumbnails iv0–iv3, a single child has iv,
     * and a pair child has iv0 and iv1.
     */
    private void recycleView(View child) {
        int tag = (int) child.getTag();
        switch (tag) {
            case typeDaily:
                int[] ids = new int[]{R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3};
                for (int i = 0; i < ids.length; ++i) {
                    ImageView iv = (ImageView) child.findViewById(ids[i]);
                    ImageLoader.getInstance().cancelDisplayTask(iv);
                }
                break;
            case typeHot:
                int[] ids2 = new int[]{R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3};
                for (int i = 0; i < ids2.length; ++i) {
                    ImageView iv = (ImageView) child.findViewById(ids2[i]);
                    ImageLoader.getInstance().cancelDisplayTask(iv);
                }
                break;
            case typeRecommendSingle:
                ImageView iv = (ImageView) child.findViewById(R.id.iv);
                ImageLoader.getInstance().cancelDisplayTask(iv);
                break;
            case typeRecommendPair:
                ImageView iv0 = (ImageView) child.findViewById(R.id.iv0);
                ImageLoader.getInstance().cancelDisplayTask(iv0);
                ImageView iv1 = (ImageView) child.findViewById(R.id.iv1);
                ImageLoader.getInstance().cancelDisplayTask(iv1);
                break;
        }
    }

    /**
     * Fills row 0 from the repository's detail header. The header's name string gives the title
     * bar color, the date shows today, and iconUrl and description load as the two logo images. Up
     * to four thumbnails use the detail title prefix plus each child's url.
     */
    private void bindDailyItem(FrameLayout fl) {
        View ll = obtainChildView(fl, typeDaily);

        // The height is changed on the existing params object. The cast holds because getView
        // gives every row frame AbsListView.LayoutParams.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) fl.getLayoutParams();
        lp.height = itemHeight(0);

        RelativeLayout rl = (RelativeLayout) ll.findViewById(R.id.rl);

        CategoryInfo2 ci2 = WallpaperRepository.getInstance().getDetailHeader();

        // 标题
        int titleColor = Color.BLUE;
        // A malformed color string leaves the title bar blue instead of failing the whole row.
        try {
            titleColor = parseColor(ci2.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl.setBackgroundColor(titleColor);

        TextView date = (TextView) rl.findViewById(R.id.tv_date);
        date.setText(todayDate());

        // logo区
        ImageView iv_word = (ImageView) rl.findViewById(R.id.iv_word);
        ImageView iv_point = (ImageView) rl.findViewById(R.id.iv_point);
        // 从网上请求图片的地方
        ImageLoader.getInstance().displayImage(ci2.iconUrl, iv_word, dailyWordOptions);
        // The header's description field is used as an image url here, the same way iconUrl is
        // used for the word logo.
        ImageLoader.getInstance().displayImage(ci2.description, iv_point, dailyPointOptions);

        // 标题栏点击事件
        rl.setOnClickListener(new DailyHeaderClickListener(this));

        // 图片（如果有四张图）
        String prefix = WallpaperRepository.getInstance().getDetailTitle();
        int[] ids = new int[]{R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3};
        for (int i = 0; i < ids.length; ++i) {

            // With fewer than four children the remaining image views are not touched, so a reused
            // daily child keeps what it showed before.
            if (i < ci2.children.size()) {
                ImageView iv = (ImageView) ll.findViewById(ids[i]);
                // The url is the prefix and the child's url joined as-is; for example, prefix "p/"
                // and url "a.jpg" give "p/a.jpg". Every child must be an ImageDetail for the cast.
                String url = prefix + ((ImageDetail) ci2.children.get(i)).url;

                // 从网上请求图片的地方
                ImageLoader.getInstance().displayImage(url, iv, thumbOptions, imageCallback);
                // The tag is the child index 0–3, which DailyItemClickListener passes on as the
                // preview position.
                iv.setTag(i);
                iv.setOnClickListener(new DailyItemClickListener(this));
            }

        }

    }

    /**
     * Fills an even row from special item position - 2, so position 4 shows item 2. The image
     * loads straight from thumbnailUrl without the title prefix. The caption shows the item's url
     * field, and the page label shows its type followed by "P".
     */
    private void bindRecommendSingle(FrameLayout fl, final int position) {
        View ll = obtainChildView(fl, typeRecommendSingle);

        // 也用代码控制了高度
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) fl.getLayoutParams();
        lp.height = itemHeight(2);

        WallpaperDetail2 wd = WallpaperRepository.getInstance().getSpecialItem(position - 2);

        // 拉取到的图片放进iv里
        ImageView iv = (ImageView) ll.findViewById(R.id.iv);
        ImageLoader.getInstance().displayImage(wd.thumbnailUrl, iv, singleOptions, imageCallback);

        // 名称
        TextView tv_name = (TextView) ll.findViewById(R.id.tv_name);
        tv_name.setText(wd.url);

        // 页数
        TextView tv_page = (TextView) ll.findViewById(R.id.tv_page);
        tv_page.setText(wd.type + "P");

        // The tag holds the list position, not the item index, because
        // RecommendSingleClickListener subtracts 2 itself.
        iv.setTag(position);
        iv.setOnClickListener(new RecommendSingleClickListener(this));
    }

    private View createHotView() {
        View ll = View.inflate(activity, R.layout.item_hot, null);
        ll.setTag(typeHot);
        return ll;
    }

    /**
     * Works like bindDailyItem for row 1, but reads the repository's detail footer, shows no date
     * and attaches the hot listeners. Thumbnail urls still use the detail title prefix.
     */
    private void bindHotItem(FrameLayout fl) {
        View ll = obtainChildView(fl, typeHot);

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) fl.getLayoutParams();
        lp.height = itemHeight(1);

        RelativeLayout rl = (RelativeLayout) ll.findViewById(R.id.rl);

        CategoryInfo2 ci2 = WallpaperRepository.getInstance().getDetailFooter();

        // 标题栏
        int titleColor = Color.BLUE;
        try {
            titleColor = parseColor(ci2.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl.setBackgroundColor(titleColor);

        // logo区
        ImageView iv_word = (ImageView) rl.findViewById(R.id.iv_word);
        ImageView iv_point = (ImageView) rl.findViewById(R.id.iv_point);
        ImageLoader.getInstance().displayImage(ci2.iconUrl, iv_word, hotWordOptions);
        ImageLoader.getInstance().displayImage(ci2.description, iv_point, hotPointOptions);

        // 标题栏点击事件
        rl.setOnClickListener(new HotHeaderClickListener(this));

        // 标题栏下的四张图（如果有四张图）
        String prefix = WallpaperRepository.getInstance().getDetailTitle();
        int[] ids = new int[]{R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3};
        for (int i = 0; i < ids.length; ++i) {

            if (i < ci2.children.size()) {
                ImageView iv = (ImageView) ll.findViewById(ids[i]);
                String url = prefix + ((ImageDetail) ci2.children.get(i)).url;
                ImageLoader.getInstance().displayImage(url, iv, thumbOptions, imageCallback);
                iv.setTag(i);
                iv.setOnClickListener(new HotItemClickListener(this));
            }

        }

    }

    /**
     * Fills an odd row. The left half shows special item position - 2 and the right half shows
     * that item's parent, so position 3 shows item 1 and its parent. Both images load from the
     * title prefix plus the author field, unlike single rows.
     */
    private void bindRecommendPair(FrameLayout fl, int position) {
        View ll = obtainChildView(fl, typeRecommendPair);

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) fl.getLayoutParams();
        lp.height = itemHeight(3);

        String prefix = WallpaperRepository.getInstance().getDetailTitle();
        WallpaperDetail2 wd = WallpaperRepository.getInstance().getSpecialItem(position - 2);

        ImageView iv0 = (ImageView) ll.findViewById(R.id.iv0);
        String url0 = prefix + wd.author;
        ImageLoader.getInstance().displayImage(url0, iv0, pairOptions, imageCallback);

        TextView tv_name0 = (TextView) ll.findViewById(R.id.tv_name0);
        TextView tv_page0 = (TextView) ll.findViewById(R.id.tv_page0);
        tv_name0.setText(wd.url);
        tv_page0.setText(wd.type + "P");

        // Both halves carry the same list position; the left listener reads the item and the right
        // listener reads its parent.
        iv0.setTag(position);
        iv0.setOnClickListener(new RecommendPairLeftClickListener(this));

        if (wd.parent != null) {
            ImageView iv1 = (ImageView) ll.findViewById(R.id.iv1);
            String url1 = prefix + wd.parent.author;
            ImageLoader.getInstance().displayImage(url1, iv1, pairOptions, imageCallback);

            TextView tv_name1 = (TextView) ll.findViewById(R.id.tv_name1);
            TextView tv_page1 = (TextView) ll.findViewById(R.id.tv_page1);
            tv_name1.setText(wd.parent.url);
            tv_page1.setText(wd.parent.type + "P");

            iv1.setTag(position);
            iv1.setOnClickListener(new RecommendPairRightClickListener(this));
        } else {
            ImageView iv1 = (ImageView) ll.findViewById(R.id.iv1);
            ImageLoader.getInstance().cancelDisplayTask(iv1);
            iv1.setImageDrawable(null);
            iv1.setOnClickListener(null);

            TextView tv_name1 = (TextView) ll.findViewById(R.id.tv_name1);
            TextView tv_page1 = (TextView) ll.findViewById(R.id.tv_page1);
            tv_name1.setText("");
            tv_page1.setText("");
        }

    }

    private View createRecommendView() {
        // Single recommend rows inflate item_recommend0, while pair rows inflate item_recommend1
        // in createRecommendPairView.
        View ll = View.inflate(activity, R.layout.item_recommend0, null);
        ll.setTag(typeRecommendSingle);
        return ll;
    }

    /**
     * Returns the single child of a row frame that has type staticType. A child of another type
     * has its loads cancelled, goes to the recycler, and the frame is emptied. An empty frame then
     * gets a recycled view of the wanted type, or a newly inflated one if the recycler has none. A
     * child of the same type comes back unchanged, so each bind method must overwrite everything
     * it shows.
     */
    private View obtainChildView(FrameLayout fl, int staticType) {
        int childType = -1;
        View child = null;

        if (fl.getChildCount() > 0) {
            child = fl.getChildAt(0);
            // Every child added here is tagged with its type when created, so unboxing the tag as
            // an int holds.
            childType = (int) child.getTag();
        }

        // 类型不同时回收旧的子view
        if (child != null && childType != staticType) {
            recycleView(child);
            // Cancelling first and then recycling means the recycler never hands out a view that
            // still has a pending load.
            vr.recycle(child);
            fl.removeAllViews();
        }

        // 相等的时候，不需要add
        if (fl.getChildCount() <= 0) {
            child = vr.takeViewByTag(staticType);
            if (child == null) {
                switch (staticType) {
                    case typeDaily:
                        child = createDailyView();
                        break;
                    case typeHot:
                        child = createHotView();
                        break;
                    case typeRecommendSingle:
                        child = createRecommendView();
                        break;
                    case typeRecommendPair:
                        child = createRecommendPairView();
                        break;
                }
            }
            fl.addView(child);
        }
        return child;
    }

    private View createRecommendPairView() {
        View ll = View.inflate(activity, R.layout.item_recommend1, null);
        ll.setTag(typeRecommendPair);
        return ll;
    }

    private String todayDate() {
        // The date is formatted in the default locale and time zone as a zero-padded
        // year/month/day with slashes, using a new formatter on each call.
        SimpleDateFormat sdfor = new SimpleDateFormat("yyyy/MM/dd");
        return sdfor.format(new Date());
    }

    public void setListener(MainPageCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Every position from 2 up reads special item position - 2, so this count must stay in
        // step with the repository's special items.
        return WallpaperRepository.getInstance().getDetailPageCount();
    }

    /**
     * Rows are bound straight from the repository by position, so getItem and getItemId carry no
     * data.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * BaseAdapter reports a single view type, so any recycled row frame can arrive here whatever
     * it last showed. A new frame gets full width, wrap-content height and 6 dp of top padding.
     * obtainChildView then swaps the child inside it when the type differs.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        FrameLayout fl = null;
        if (null == convertView) {
            fl = new FrameLayout(activity);
            fl.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            int pp = AppUtil.dpToPx(activity, 6);
            fl.setPadding(0, pp, 0, 0);
            convertView = fl;
        } else {
            fl = (FrameLayout) convertView;
        }

        // Row layout by position: 0 is daily and 1 is hot. After that, even positions are single
        // and odd positions are pair, so 2 is single, 3 is pair and 4 is single.
        if (position == 0) {
            bindDailyItem(fl);
        } else if (position == 1) {
            bindHotItem(fl);
        } else if (position % 2 == 0) {
            bindRecommendSingle(fl, position);
        } else {
            bindRecommendPair(fl, position);
        }
        return convertView;
    }

}
