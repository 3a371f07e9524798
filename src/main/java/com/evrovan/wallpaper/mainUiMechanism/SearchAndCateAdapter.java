/*
 * Builds two-entry rows from the repository's first-page list, binding a ShareInfo on the left and
 * its next entry on the right. getView marks each half as it is drawn, while updateSelection
 * repaints the marks on rows already on screen, which needs setListView called first. Taps on
 * either half go to SearchAndCateItemClickListener. It reads the position from the half's tag,
 * moves the selection and reports through the callback stored by setCallback. The adapter also
 * holds lastClickTime so that every row's listener shares one repeat filter.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.model.ShareInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.Logger;

import java.util.List;

/**
 * Lists first-page ShareInfo entries two per row, a left item plus an optional next item, and
 * marks the entry matching selectedKey.
 */
public class SearchAndCateAdapter extends BaseAdapter {

    /**
     * Used only by updateSelection to reach the visible rows. It is null until setListView is
     * called.
     */
    private ListView listView;
    private Activity activity;
    private DisplayOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Initial selection key. It marks an item whose url equals it until updateSelection chooses
     * whether id or url is compared.
     */
    private String selectedKey = "51";

    /** Whether selectedKey is compared with url (search page) or with content id. */
    private boolean matchByUrl = true;

    /**
     * Read directly by the click listener. It is null until setCallback is called.
     */
    SearchAndCateCallback callback;

    public SearchAndCateAdapter(Activity activity) {

        super();

        this.activity = activity;

        options = new DisplayOptionsBuilder().showImageOnLoading(R.drawable.cate_default)
                .showImageForEmptyUri(R.drawable.cate_default).showImageOnFail(R.drawable.cate_default).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /**
     * Picks a row height in pixels by exact screen height, with fixed values for common heights.
     * Any other height falls back to five twelfths of the width, so a 720-pixel-wide screen gives
     * 720 * 5 / 12 = 300.
     */
    private int computeItemHeight() {
        
        DisplayMetrics displayMetrics =
                activity.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        int itemHeight = 0;
        switch (screenHeight) {
            case 1920:
                itemHeight = 400;
                break;
            case 1280:
                itemHeight = 270;
                break;
            case 960:
                itemHeight = 200;
                break;
            case 854:
            // Heights 854 and 800 share the same row height.
            case 800:
                itemHeight = 170;
                break;
            case 480:
                itemHeight = 135;
                break;
            default:
                itemHeight = screenWidth * 5 / 12;
                break;
        }
        
        return itemHeight;
        
    }
    
    /**
     * Scans the first page in order, comparing key with each entry's url and then with its next
     * entry's url, and returns the first matching title. It returns null when no page list is
     * loaded and an empty string when nothing matches. Each compared url must be non-null, because
     * equals is called on it.
     */
    public String findNameByKey(String key) {
        List<ShareInfo> pageList =
                WallpaperRepository.getInstance().getFirstPageList();
        if (pageList != null) {
            for (int i = 0; i < pageList.size(); i++) {
                ShareInfo item = pageList.get(i);
                if (item.url.equals(key)) {
                    return item.title;
                }
                if (item.next != null && item.next.url.equals(key)) {
                    return item.next.title;
                }
            }
        } else {
            return null;
        }

        return "";
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setCallback(SearchAndCateCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the new key and match mode, then sets the mark on each half of the rows currently on
     * screen. Rows off screen pick up the stored key when getView binds them later. Returns true
     * only when a visible entry matched, so a key that belongs to a scrolled-off row returns
     * false.
     */
    public boolean updateSelection(String key, boolean isSearchPage) {

        boolean hasSelectedItem = false;
        this.selectedKey = key;
        this.matchByUrl = isSearchPage;
        int firstPosition = listView.getFirstVisiblePosition();
        int count = listView.getChildCount();

        for (int i = 0; i < count; i++) {
            // Child i maps to adapter position i plus the first visible position. For example,
            // five children starting at position 7 map to positions 7 through 11.
            int pos = i + firstPosition;
            ShareInfo info = (ShareInfo) getItem(pos);
            // Each visible row's holder comes from the tag that getView set.
            SearchAndCateViewHolder viewHolder = (SearchAndCateViewHolder) listView.getChildAt(i).getTag();
            //搜索结果页从图片链接获取，否则从id获取
            String leftId = info.content;
            if (isSearchPage) {
                leftId = info.url;
            }
            //命中专辑
            if (selectedKey.equals(leftId)) {
                viewHolder.leftLayout.findViewById(R.id.iv_seled).setVisibility(View.VISIBLE);
                hasSelectedItem = true;
            } else {
                viewHolder.leftLayout.findViewById(R.id.iv_seled).setVisibility(View.INVISIBLE);
            }
            //存在右边元素才判断
            if (info.next != null) {
                // With no next entry, the right mark is left as it is here. getView already hid it
                // when it bound that row.
                String rightId = info.next.content;
                //搜索结果页从图片链接获取，否则从id获取
                if (isSearchPage) {
                    rightId = info.next.url;
                }
                //命中专辑
                if (selectedKey.equals(rightId)) {
                    viewHolder.rightLayout.findViewById(R.id.iv_seled).setVisibility(View.VISIBLE);
                    hasSelectedItem = true;
                } else {
                    viewHolder.rightLayout.findViewById(R.id.iv_seled).setVisibility(View.INVISIBLE);
                }
            }
        }
        
        return hasSelectedItem;
        
    }
    
    @Override
    public int getCount() {
        // getItem indexes the list directly, so this count must not exceed the list's size.
        return WallpaperRepository.getInstance().getFirstPageSize();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null when no page list is loaded. getView and updateSelection dereference the
        // result, so both assume a list is present.
        List<ShareInfo> pageList = WallpaperRepository.getInstance().getFirstPageList();
        if (pageList == null) {
            return null;
        } else {
            return pageList.get(arg0);
        }
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    /**
     * Shared by every SearchAndCateItemClickListener for its one-second repeat filter. getView
     * creates a new listener on each bind, so the time is kept here.
     */
    long lastClickTime = 0;
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parents) {
        
        Logger.debug("TAG", "SearchAndCateAdapter_getView_position:" + pos);
        
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        SearchAndCateViewHolder viewHolder = null;
        // 获取数据
        ShareInfo shareInfo = (ShareInfo) getItem(pos);

        if (convertView != null) {
            viewHolder = (SearchAndCateViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_search_and_cate, null);
            //根据屏幕尺寸计算item高度
            int itemHeight = computeItemHeight();
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
            // The row height is fixed only when the view is created, and recycled rows keep it.
            ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    itemHeight));
            viewHolder = new SearchAndCateViewHolder();
            viewHolder.leftLayout = (LinearLayout) ll
                    .findViewById(R.id.layout_left);
            viewHolder.rightLayout = (LinearLayout) ll
                    .findViewById(R.id.layout_right);
            convertView.setTag(viewHolder);

            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) viewHolder.leftLayout
                            .getLayoutParams();
            viewHolder.leftLayout.setLayoutParams(lp);
        }

        // A fresh listener is made on each bind. Both halves share it, and it tells them apart by
        // view id.
        SearchAndCateItemClickListener listener =
                new SearchAndCateItemClickListener(this);
        viewHolder.leftLayout.setOnClickListener(listener);
        viewHolder.rightLayout.setOnClickListener(listener);
        // Tags carry the position for the listener. A right half with no next entry gets -1, which
        // the listener ignores.
        viewHolder.leftLayout.setTag(pos);
        if (shareInfo.next != null) {
            viewHolder.rightLayout.setTag(pos);
            viewHolder.rightLayout.setEnabled(true);
        } else {
            viewHolder.rightLayout.setTag(-1);
            // findViewById matches the right layout itself here, so this disables the right half.
            viewHolder.rightLayout.findViewById(R.id.layout_right).setEnabled(
                    false);
        }
        
        ImageView leftThumb =
                (ImageView) viewHolder.leftLayout.findViewById(R.id.iv0);
        // imageUrl must be non-null because toString() is called on it.
        imageLoader.displayImage(shareInfo.imageUrl.toString(), leftThumb, options);
        TextView leftTextView =
                (TextView) viewHolder.leftLayout.findViewById(R.id.tv0);
        leftTextView.setText(shareInfo.title);
        
        // Here the mark follows url or id, as chosen by the last updateSelection.
        if (selectedKey.equals(matchByUrl ? shareInfo.url : shareInfo.content)) {
            viewHolder.leftLayout.findViewById(R.id.iv_seled).setVisibility(
                    View.VISIBLE);
        } else {
            viewHolder.leftLayout.findViewById(R.id.iv_seled).setVisibility(
                    View.INVISIBLE);
        }
        
        final TextView rightTextView =
                (TextView) viewHolder.rightLayout.findViewById(R.id.tv1);
        if (shareInfo.next != null) {
            rightTextView.setText(shareInfo.next.title);
            ImageView rightThumb =
                    (ImageView) viewHolder.rightLayout.findViewById(R.id.iv1);
            // The next entry's imageUrl must also be non-null.
            imageLoader.displayImage(shareInfo.next.imageUrl.toString(), rightThumb, options);

            if (selectedKey.equals(matchByUrl ? shareInfo.next.url : shareInfo.next.content)) {
                viewHolder.rightLayout.findViewById(R.id.iv_seled)
                        .setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightLayout.findViewById(R.id.iv_seled)
                        .setVisibility(View.INVISIBLE);
            }
        } else {
            rightTextView.setText("");
            ImageView rightThumb =
                    (ImageView) viewHolder.rightLayout.findViewById(R.id.iv1);
            // Without a next entry, the right image's pending load is cancelled and its drawable
            // cleared so a recycled row's picture does not linger.
            imageLoader.cancelDisplayTask(rightThumb);
            rightThumb.setImageDrawable(null);
            viewHolder.rightLayout.findViewById(R.id.iv_seled)
                    .setVisibility(View.INVISIBLE);
        }
        
        return convertView;
        
    }

}
