/*
 * Feeds an ImageViewPager from WallpaperRepository, choosing which list to read by ImageLoader's
 * current type. Four ImageViewGroup views are built once and reused: position modulo 4 picks the
 * group, and each group's tag holds the page it shows. Binding starts an ImageLoader load and,
 * when the id changed, a ShareTask given PreviewHandler. currentPosition marks the page in view;
 * onResult and rebindPending skip it, while refreshGroups rebinds only it.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.wallpaper.cache.ImageListener;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.SelectedItem;
import com.evrovan.wallpaper.model.ItemMeta;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.datumgr.SharePanel;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.loader.ShareTask;
import com.evrovan.wallpaper.db.WallpaperInfo;

public class WallpaperPagerAdapter2 extends PagerAdapter implements OnResultListener {
    private Context context;

    /**
     * Positions four apart share one group, so pages 1 and 5 both use groups[1]; at most four
     * pages can be attached without two positions claiming one view.
     */
    private ImageViewGroup groups[] = new ImageViewGroup[4];

    /**
     * Read by PreviewHandler, which finds the current page with findViewWithTag(currentPosition);
     * onResult and rebindPending cast every child to ImageViewGroup.
     */
    ImageViewPager viewPager;

    SharePanel dataListener;

    /**
     * Last value computed by getCount; nothing else reads or writes it.
     */
    private int itemCount = 0;

    private ImageListener listener;

    /**
     * Page the user is on, set through setCurrentPosition; group tags are compared against it to
     * skip or select that page.
     */
    int currentPosition;
    /**
     * Set by setPendingRefresh and consumed by rebindPending, which clears it before rebinding.
     */
    private boolean pendingRefresh = false;

    /**
     * Passed to every ShareTask that loadTemplate starts; PreviewHandler reads viewPager,
     * currentPosition and dataListener back from this adapter.
     */
    private Handler handler = new PreviewHandler(this);
    private OnExitListener exitListener;

    public WallpaperPagerAdapter2(Context context, ImageViewPager viewPager,
            OnExitListener exitListener, SharePanel dataListener) {
        this.context = context;
        this.viewPager = viewPager;
        this.exitListener = exitListener;
        this.dataListener = dataListener;
        // Groups are built here, so instantiateItem and destroyItem can index the array without a
        // null check.
        initGroups(dataListener);
    }

    /**
     * Starts loading the image and template for a page. For types 0, 3 and 4, page 0 is an extra
     * leading image and the list index i is position - 1; for other types i equals position. The
     * loader receives the raw position, while repository lookups use i.
     */
    @SuppressLint("NewApi")
    private void bindGroup(ImageViewGroup group, int position) {
        int i = position;
        // These types show an extra leading page before the list items
        if (ImageLoader.getInstance().getType() == 3
                || ImageLoader.getInstance().getType() == 0
                || ImageLoader.getInstance().getType() == 4) {
            i -= 1;
        }
        // For the leading page, the id and url come from a source chosen by type, and scale stays
        // 0.5 unless type 3 supplies one.
        if (i == -1) {
            String url = null;
            String id = null;
            float scale = 0.5F;
            if (ImageLoader.getInstance().getType() == 4) {
                ItemMeta item = WallpaperRepository.getInstance().getSelectedInfo();
                if (item != null) {
                    id = item.id;
                    url = item.url;
                }
            }
            else if (ImageLoader.getInstance().getType() == 0) {
                id = WallpaperRepository.getInstance().getThumbnailUrl();
                url = WallpaperRepository.getInstance().getFullUrl();
            }
            else if (ImageLoader.getInstance().getType() == 3) {
                id = WallpaperRepository.getInstance().getCacheKey();
                url = WallpaperRepository.getInstance().getImagePath();
                scale = WallpaperRepository.getInstance().getScale();
            }
            DatuImageView view = group.getIv();
            // No id, for example type 4 with no selected item, shows the default drawable centred
            // with status 1 instead of starting a load.
            if (TextUtils.isEmpty(id)) {
                view.setStatus(1);
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setLastTime(System.currentTimeMillis());
                view.setImageId(null);
                view.setImageResource(R.drawable.default_big_image_view);
            } else {
                ImageLoader.getInstance().load(position, url, scale, view, false,
                        listener);
                // The template for the leading page is keyed by url rather than id.
                loadTemplate(group, url);
            }
        } else {
            ImageDetail item;
            // imageId keys the template and id goes to the loader. They are equal for types 0 to
            // 4; for 5 to 9, id is the image URL, imageId is the manage id, and scale stays 0.5.
            String imageId = "";
            DatuImageView view = group.getIv();
            String id = "";
            float scale = 0.5F;
            // A type outside 0 to 9 leaves id and imageId empty and scale at 0.5.
            switch (ImageLoader.getInstance().getType()) {
                case 1: {
                    SelectedItem header = WallpaperRepository.getInstance().getItemHeader(i);
                    imageId = header.title;
                    scale = header.weight;
                    id = imageId;
                    break;
                }
                case 4: {
                    int index = WallpaperRepository.getInstance().getSelectedIndex();
                    item = (ImageDetail) WallpaperRepository.getInstance().getGroupAt(index).items
                            .get(i);
                    imageId = item.id;
                    scale = item.ratio;
                    id = imageId;
                    break;
                }
                case 0:
                case 2:
                case 3: {
                    item = (ImageDetail) WallpaperRepository.getInstance().getSelectedIds()
                            .get(i);
                    imageId = item.id;
                    scale = item.ratio;
                    id = imageId;
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 8:
                case 9: {
                    WallpaperInfo info = (WallpaperInfo) WallpaperRepository.getInstance()
                            .getLoadedList().get(i);
                    // A null URL becomes an empty string, so the loader gets a non-null id here.
                    id = info.getImageUrl() != null ? info.getImageUrl() : "";
                    imageId = info.getWpManageId();
                    view.setWpManageId(imageId);
                    break;
                }
            }
            ImageLoader.getInstance().load(position, id, scale, view, false,
                    listener);
            loadTemplate(group, imageId);
        }
    }

    /**
     * Starts a ShareTask only when the group has no template or its template's localPath differs
     * from imageId, so rebinding the same id queues no second task. The new template is set before
     * the task is queued, so a repeat bind while that task is pending also starts nothing.
     */
    private void loadTemplate(ImageViewGroup group, String imageId) {
        if (group.getTemplate() == null
                || !group.getTemplate().localPath.equals(imageId)) {
            group.setTemplate(new com.evrovan.wallpaper.datumgr.WallpaperInfo(imageId));
            ShareTask task = new ShareTask();
            task.setImageView(group);
            task.setShareId(imageId);
            task.setHandler(handler);
            task.setShareType(ImageLoader.getInstance().getType());
            ExecutorManager.getInstance().execute(task);
        }
    }

    /**
     * Registers this adapter with each group through setGestureChanged, along with the exit
     * listener given to the constructor.
     */
    private void initGroups(SharePanel dataListener) {
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new ImageViewGroup(context, dataListener);
            groups[i].initViews();
            groups[i].setGestureChanged(this);
            groups[i].setOnExitListener(exitListener);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the group view itself as the page key.
        return view == object;
    }

    /**
     * Recomputes the count on each call. Types 0, 3 and 4 add one for the leading page that
     * bindGroup maps to index -1, so type 3 with 12 selected ids gives 13 pages. Types 5 to 9
     * treat a null loaded list as 0, and any type outside 0 to 9 returns the previous count
     * unchanged.
     */
    @Override
    public int getCount() {
        if (WallpaperRepository.getInstance().isEmpty()) {
            itemCount = 0;
        } else {
            switch (ImageLoader.getInstance().getType()) {
                case 1:
                    itemCount = WallpaperRepository.getInstance().getItemCount();
                    break;
                case 4:
                    int index = WallpaperRepository.getInstance().getSelectedIndex();
                    itemCount = WallpaperRepository.getInstance().getGroupAt(index).items
                            .size();
                    itemCount += 1;
                    break;
                case 2:
                    itemCount = WallpaperRepository.getInstance().getSelectedIds()
                            .size();
                    break;
                case 0:
                case 3:
                    itemCount = WallpaperRepository.getInstance().getSelectedIds()
                            .size();
                    itemCount += 1;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9: {
                    if (WallpaperRepository.getInstance().getLoadedList() == null) {
                        itemCount = 0;
                    } else {
                        itemCount = WallpaperRepository.getInstance().getLoadedList()
                                .size();
                    }
                    break;
                }
            }
        }
        return itemCount;
    }

    /**
     * Reuses the pooled group for this position and detaches it first if it is still attached for
     * a page four away, since addView rejects a view that already has a parent.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageViewGroup group = groups[position % groups.length];
        if (group.getParent() != null) {
            container.removeView(group);
        }
        // The tag must be set before binding, because refreshGroups, rebindPending, onResult and
        // PreviewHandler identify pages by it.
        group.setTag(position);
        group.getIv().setPosition(position);
        container.addView(group);
        // Below API 14, refreshGroups resets the other tagged groups to the error image and binds
        // only the group tagged with currentPosition.
        if (Build.VERSION.SDK_INT < 14) {
            refreshGroups();
        } else {
            bindGroup(group, position);
        }
        return group;
    }

    /**
     * Detaches the pooled group; on API 14 and up it also clears the image and id and recycles the
     * old bitmap on a BitmapRecycleThread. The bitmap is read before setImageBitmap(null) replaces
     * it. Below API 14, the view and its tag keep their content.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageViewGroup group = groups[position % groups.length];
        container.removeView(group);
        if (Build.VERSION.SDK_INT >= 14) {
            Bitmap bitmap = group.getIv().getCurBitmap();
            group.getIv().setLastTime(System.currentTimeMillis());
            group.getIv().setImageBitmap(null);
            group.getIv().setImageId(null);
            new BitmapRecycleThread(this, bitmap).start();
        }
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the new mode to every group except the one tagged with currentPosition, including
     * untagged groups that were never attached. It then re-lays out each attached child other than
     * the current page.
     */
    @Override
    public void onResult(boolean isBigImage) {
        for (int i = 0; i < groups.length; i++) {
            Object viewTag = groups[i].getTag();
            if ((viewTag == null) || (Integer) viewTag != currentPosition) {
                groups[i].setBigImageMode(isBigImage);
            }
        }
        int childCount = viewPager.getChildCount();
        for (int j = 0; j < childCount; j++) {
            ImageViewGroup group = (ImageViewGroup) viewPager.getChildAt(j);
            if ((Integer) group.getTag() != currentPosition) {
                group.relayoutImage();
            }
        }
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public ImageViewGroup[] getGroups() {
        return groups;
    }

    /**
     * Acts only on API 14 and up and only after setPendingRefresh(true), rebinding each attached
     * child except the current page. Because loadTemplate matches on the template's localPath,
     * rebinding an unchanged id reloads the image but starts no ShareTask.
     */
    public void rebindPending() {
        if (Build.VERSION.SDK_INT >= 14 && pendingRefresh) {
            // Cleared before the loop, so a second call does nothing until the flag is set again.
            pendingRefresh = false;
            int childCount = viewPager.getChildCount();
            for (int j = 0; j < childCount; j++) {
                ImageViewGroup group = (ImageViewGroup) viewPager.getChildAt(j);
                int position = (Integer) group.getTag();
                if (position != currentPosition) {
                    bindGroup(group, position);
                }
            }
        }
    }

    /**
     * Resets every tagged group other than the current page to the loader's error state: FIT_XY,
     * status 0, no id and no template. It then rebinds only the group tagged with currentPosition.
     * Dropping the template makes the next bind of those groups start a fresh ShareTask. Untagged
     * groups are left alone, and if no group holds currentPosition nothing is rebound.
     */
    public void refreshGroups() {
        int index = -1;
        for (int i = 0, size = groups.length; i < size; i++) {
            ImageViewGroup group = groups[i];
            Object position = group.getTag();
            if (position != null) {
                if ((Integer) position == currentPosition) {
                    index = i;
                } else {
                    group.getIv().setScaleType(ImageView.ScaleType.FIT_XY);
                    group.getIv().setStatus(0);
                    group.getIv().setImageId(null);
                    group.getIv().setLastTime(System.currentTimeMillis());
                    group.setTemplate(null);
                    ImageLoader.getInstance().showError(group.getIv());
                }
            }
        }
        if (index != -1) {
            bindGroup(groups[index], currentPosition);
        }
    }

}
