/*
 * A horizontally swipeable container for the wallpaper image wall. It wires up a title bar, a
 * banner, and a pull-down list with a header, a footer and an empty view, and it switches that
 * list between a "thumb" adapter and a "btq" adapter. Touch handling has two stages:
 * onInterceptTouchEvent claims a gesture, then onTouchEvent hands each event to handleTouchEvent,
 * which drags the content and on release snaps it to one of three offsets that computeScroll
 * animates through the Scroller. The touch origin, touchState, showIndex and the VelocityTracker
 * carry state across those calls. initView must run after inflation, because it creates the list,
 * header, footer and scroller that most other methods use.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrovan.wallpaper.data.CategoryInfo;
import com.evrovan.wallpaper.data.ImageResult;
import com.evrovan.wallpaper.data.ShareManager;
import com.evrovan.wallpaper.image.core.DisplayImageOptions;
import com.evrovan.wallpaper.image.core.DisplayImageOptionsBuilder;
import com.evrovan.wallpaper.image.core.ImageLoader;
import com.evrovan.wallpaper.image.core.listener.ImageLoadListener;
import com.evrovan.wallpaper.net.BannerRequest;
import com.evrovan.wallpaper.net.ImageUrlType;
import com.evrovan.wallpaper.net.NetworkManager;
import com.evrovan.wallpaper.net.SearchRequest;
import com.evrovan.wallpaper.util.DensityUtil;
import com.evrovan.wallpaper.util.LogUtil;
import com.evrovan.wallpaper.util.StatManager;

@SuppressLint("NewApi")
public class ImageListView extends RelativeLayout {

    /**
     * Used when search, refreshList and applyResult build a new adapter; the constructors never
     * assign it, so it stays null until setActivity is called.
     */
    public Activity activity;

    BannerLayout banner;

    ImageWallLayout imageWallLayout;

    PullDownListView listView;

    LinearLayout footer;

    private RelativeLayout titleLayout;

    LinearLayout header;

    /**
     * Raw screen coordinates of the current gesture's ACTION_DOWN, or -1 after resetTouch.
     */
    private float downX = -1;

    private float downY = -1;

    /**
     * Scroll offset at touch down; the drag adds finger travel to it, so a drag that starts on an
     * offset panel continues from that offset instead of jumping back to 0.
     */
    private int startScrollX = -1;

    private int startScrollY = -1;

    /**
     * Stays 0 until initView reads the system's scaled slop; while it is 0, any movement counts as
     * past the slop.
     */
    private int touchSlop = 0;

    /**
     * -1 while idle; 0 once onInterceptTouchEvent has claimed a horizontal drag, until
     * onTouchEvent handles the release.
     */
    private int touchState = -1;

    private MoveListener moveListener;

    Scroller scroller;

    /**
     * A new tracker is obtained for each claimed gesture in onInterceptTouchEvent, and
     * handleTouchEvent recycles it on release.
     */
    private VelocityTracker velocityTracker;

    TitleBarListener titleBarListener;

    private ImageSearchView imageSearchView;

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory; a
     * failed load shows the default banner text drawable.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptionsBuilder()
    .showImageOnLoading(0)
    .showImageForEmptyUri(0)
    .showImageOnFail(R.drawable.btq_banner_default_text)
    .cacheInMemory()
    .cacheOnDisc()
    .bitmapConfig(Bitmap.Config.RGB_565)
    .build();

    // 0-正常显示，-1-向右偏，1-向左偏
    int showIndex = 0;

    /**
     * Duration in milliseconds of every snap animation started in handleTouchEvent; the title bar
     * animations use their own values.
     */
    private final int animDuration = 350;

    public TextView titleView;

    public RelativeLayout updateLayout;
    public TextView updateResultView;
    /**
     * Lets showTitleBar and hideTitleBar start an animation only when the state actually changes.
     */
    private boolean titleHidden = false;

    long timestamp = 0;

    public ImageListView(Context context) {
        super(context);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Records both the finger position and the scroll offset, so a later move can be turned into a
     * new offset relative to where the gesture began.
     */
    private void saveTouchPosition(float rawX, float rawY) {
        downX = rawX;
        downY = rawY;
        startScrollX = getScrollX();
        startScrollY = getScrollY();
    }

    /**
     * Puts result.items into a ThumbAdapter, reusing the current one when the list is already in
     * "thumb" mode. Otherwise it builds a new one on the activity field and switches the list
     * type. The footer is then set to match result.loadState.
     */
    private void applyResult(ImageResult result) {
        if (listView.getAdapterType().equals("thumb")) {
            ThumbAdapter imageAdapter = (ThumbAdapter) listView.getImageAdapter();
            imageAdapter.setData(result.items, false);
            imageAdapter.reset();
            imageAdapter.notifyDataSetChanged();
        } else {
            ThumbAdapter adapter = new ThumbAdapter(activity);
            adapter.setData(result.items, false);
            adapter.reset();
            adapter.setAdapterListener(adapterListener);
            listView.setAdapter(adapter);
            listView.setAdapterType("thumb");
        }

        // A loadState of 1 swaps the footer's loading layout for the "load complete" text and
        // records a stat for the current category; any other value shows the loading layout again.
        if (result.loadState == 1) {
            footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);
            footer.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
            StatManager.getInstance().record(27,
                    ShareManager.getInstance().getCategoryId());
        } else {
            footer.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
            footer.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
        }
        scrollListener.setLoading(true);
    }

    /**
     * The mirror of applyResult for "btq" mode. It installs a new BtqAdapter when coming from
     * "thumb" or refreshes the existing one, and it reads the load state from ShareManager instead
     * of from a result.
     */
    private void setupBtqAdapter(Activity activity) {
        if (listView.getAdapterType().equals("thumb")) {
            BtqAdapter btqAdapter = new BtqAdapter(activity);
            btqAdapter.setAdapterListener(adapterListener);
            listView.setAdapterBtq(btqAdapter);
            listView.setAdapterType("btq");
        } else {
            BtqAdapter btqAdapter = (BtqAdapter) listView.getImageAdapter();
            btqAdapter.setAdapterListener(adapterListener);
            LogUtil.d("ImageListView", "rootSite=" + ShareManager.getInstance().getRootSite());
            btqAdapter.notifyDataSetChanged();
        }

        LogUtil.d("ImageListView", "end= " + ShareManager.getInstance().getLoadState());
        if (ShareManager.getInstance().getLoadState() == 1) {
            footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);
            footer.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
            StatManager.getInstance().record(27,
                    ShareManager.getInstance().getCategoryId());
        } else {
            footer.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
            footer.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
        }
        scrollListener.setLoading(true);
    }

    /**
     * ACTION_MOVE follows the finger; any other action is treated as the release, which picks a
     * target offset and animates there. The panel rests at 0 (showIndex 0), -width*4/5 (showIndex
     * -1, content pushed right) or +width*4/5 (showIndex 1).
     */
    private void handleTouchEvent(MotionEvent event) {
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(event);
            // The offset moves opposite to the finger: starting at 0 with downX 100, a finger at
            // 400 gives scrollX -300, and onMoveRight fires.
            scrollTo(startScrollX + (int) (downX - currentX), startScrollY);
            if (moveListener != null) {
                if (getScrollX() < 0) {
                    moveListener.onMoveRight();
                } else if (getScrollX() > 0) {
                    moveListener.onMoveLeft();
                }
            }
        } else {
            boolean scrollToRight = false, scrollToLeft = false;
            velocityTracker.addMovement(event);
            // A unit of 1000 gives pixels per second; a positive X velocity means the finger was
            // moving right.
            velocityTracker.computeCurrentVelocity(1000);
            int velocity = (int) velocityTracker.getXVelocity();
            // The tracker cannot be used after recycle, so every gesture must obtain a fresh one
            // in onInterceptTouchEvent.
            velocityTracker.recycle();
            // Positive when the content has been dragged right (scrollX negative), negative when
            // dragged left.
            int distance = -getScrollX();
            
            // A fling wins over distance: if the velocity is above 900 px/s, the release target
            // depends only on showIndex, whatever the drag distance.
            if (velocity > 900) {
                // 速度大于某个值，则认为是快速滑动
                if (showIndex == 0 || showIndex == -1) {
                    scrollToLeft = showIndex == 0;
                    showIndex = -1;
                    moveListener.onMoveRight();
                    // The delta is target minus current: with width 1000 and scrollX -150, dx is
                    // -800 - (-150) = -650, so the scroll ends at -800.
                    scroller.startScroll(getScrollX(), getScrollY(), -getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
                } else if (showIndex == 1) {
                    showIndex = 0;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                }
            }
            else if (velocity < -900) {
                if (showIndex == 0 || showIndex == 1) {
                    scrollToRight = showIndex == 0;
                    showIndex = 1;
                    moveListener.onMoveLeft();
                    // 滚动到 (width*4/5) 的位置
                    scroller.startScroll(getScrollX(), getScrollY(), getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
                } else if (showIndex == -1) {
                    showIndex = 0;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                }
            }
            else if (distance > getWidth() / 6) {
                // A release still within the slop in both axes counts as a tap, so the panel
                // returns to center.
                if (Math.abs(currentX - downX) <= touchSlop && Math.abs(currentY - downY) <= touchSlop) {
                    showIndex = 0;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                } else {
                    if (currentX - downX > 0) {
                        scrollToLeft = showIndex == 0;
                        showIndex = -1;
                        scroller.startScroll(getScrollX(), getScrollY(), -getWidth() * 4 / 5 - getScrollX(), 0,
                                animDuration);
                    } else {
                        showIndex = 0;
                        scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    }
                }
            }
            else if (distance < -getWidth() / 6) {
                if (Math.abs(currentX - downX) <= touchSlop && Math.abs(currentY - downY) <= touchSlop) {
                    showIndex = 0;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                } else {
                    if (currentX - downX <= 0) {
                        scrollToRight = showIndex == 0;
                        showIndex = 1;
                        scroller.startScroll(getScrollX(), getScrollY(), getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
                    } else {
                        showIndex = 0;
                        scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    }
                }
            }
            else {
                showIndex = 0;
                scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
            }
            // invalidate triggers a redraw, and each redraw calls computeScroll, which keeps
            // stepping the Scroller until the animation ends.
            invalidate();
            // A stat is recorded only when the release leaves the centered state, because the
            // flags are set only when showIndex was 0 beforehand.
            if (scrollToLeft) {
                StatManager.getInstance().record(19);
            } else if (scrollToRight) {
                StatManager.getInstance().record(18);
            }
        }
    }

    /**
     * Inflated with listView as the parent only for layout params, then added to the list's parent
     * so it sits beside the list instead of inside it, and registered as the list's empty view.
     */
    private void addEmptyView() {
        final EmptyView emptyView = (EmptyView) ((Activity) getContext()).getLayoutInflater().inflate(
                R.layout.view_image_list_empty, listView, false);
        emptyView.setOnClickListener(new EmptyViewClickListener(this));
        emptyView.setBtnOnClickListener(new EmptyRetryClickListener(this, emptyView));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    /**
     * 绑定Header点击事件
     */
    private void bindHeaderClick() {
        header.setOnClickListener(new HeaderClickListener(this));
    }

    private void bindPullDownListener() {
        // 设置下拉刷新回调函数
        listView.setOnPullDownListener(new ListPullDownListener(this));
    }
    
    /**
     * Returns the touch origin to the -1 sentinels on release or cancel.
     */
    private void resetTouch() {
        downX = -1;
        downY = -1;
        startScrollX = -1;
        startScrollY = -1;
    }

    /**
     * Needs the child views already inflated and an Activity as the context, since the header,
     * footer and empty view are inflated through a cast to Activity.
     */
    @SuppressLint("NewApi")
    public void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.layout_titlebar);
        ImageView iv_search = (ImageView) titleLayout.findViewById(R.id.iv_search);
        ImageView iv_category = (ImageView) titleLayout.findViewById(R.id.iv_category);
        banner = (BannerLayout) findViewById(R.id.layout_banner);
        titleView = (TextView) titleLayout.findViewById(R.id.tv_title);
        updateLayout = (RelativeLayout) titleLayout.findViewById(R.id.update_ly);
        updateResultView = (TextView) titleLayout.findViewById(R.id.update_result);

        imageWallLayout = (ImageWallLayout) findViewById(R.id.layout_imagewall);
        imageWallLayout.initViews();
        
        // Valid only after imageWallLayout.initViews(), which prepares the list this view then
        // configures.
        listView = imageWallLayout.getListView();
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_banner = (ImageView) banner.findViewById(R.id.iv_banner);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) iv_banner.getLayoutParams();
        getContext().getResources().getDisplayMetrics();
        // 60dp is converted to pixels for the screen density; the negative top margin pulls the
        // banner image up by that amount, and the bottom margin adds the same amount below it.
        int toptMargin = DensityUtil.dip2px(getContext(), 60);
        containerParams.topMargin = -toptMargin;
        containerParams.bottomMargin = toptMargin;
        iv_banner.setLayoutParams(containerParams);

        header = (LinearLayout) ((Activity) getContext()).getLayoutInflater().inflate(
                R.layout.item_listview_imagewall_header, listView, false);
        bindHeaderClick();
        listView.addHeaderLayout(header);

        footer = (LinearLayout) ((Activity) getContext()).getLayoutInflater().inflate(
                R.layout.item_listview_imagewall_footer, listView, false);
        listView.addFooterView(footer);
        // The footer's loading layout stays hidden until the first result or setLoadingMode(false)
        // reveals it.
        footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);

        addEmptyView();

        listView.setImageWall(imageWallLayout);
        listView.setBannerLayout(banner);

        // A cache color hint of 0 (transparent) keeps the list background from being drawn as a
        // solid color while scrolling.
        listView.setCacheColorHint(0);

        if (android.os.Build.VERSION.SDK_INT >= 9) {
            // 取消滑动到顶部或底部的半透明效果
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The list starts in "thumb" mode. Every method checks getAdapterType before casting
        // getImageAdapter, so the type string must always be changed together with the adapter.
        ThumbAdapter adapter = new ThumbAdapter((Activity) getContext());
        adapter.setAdapterListener(adapterListener);
        listView.setAdapterType("thumb");
        listView.setAdapter(adapter);

        listView.setOnScrollListener(scrollListener);

        iv_search.setScaleType(ScaleType.CENTER);
        iv_search.setOnClickListener(searchClickListener);
        iv_category.setScaleType(ScaleType.CENTER);
        iv_category.setOnClickListener(categoryClickListener);

        // Read here rather than in a constructor because it needs the view's context
        // configuration; isHorizontalSwipe and handleTouchEvent both compare against it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // computeScroll dereferences this scroller, so initView has to run before the view is
        // drawn.
        scroller = new Scroller(getContext());

        bindPullDownListener();
        bindScrollDirection();

    }

    /**
     * Hands ShareManager a SiteCallback bound to this view and the given activity; the response is
     * handled inside that callback.
     */
    public void requestSite(final Activity activity) {
        SiteCallback callback = new SiteCallback(this, activity);
        ShareManager.getInstance().requestSite(callback);
    }

    /**
     * Shows the keyword as the title and gives it to the empty view, then clears the load state
     * and the list before submitting the search.
     */
    public void search(String word) {
        ((TextView) titleLayout.findViewById(R.id.tv_title)).setText(word);
        titleView.setText(word);
        ((EmptyView) listView.getEmptyView()).setSearchKey(word);

        ShareManager.getInstance().resetLoadState();

        // Whichever adapter was showing, the list ends up with an empty ThumbAdapter in loading
        // mode while the search runs.
        if (listView.getAdapterType().equals("thumb")) {
            ((ThumbAdapter) listView.getImageAdapter()).reset();
            ((ThumbAdapter) listView.getImageAdapter()).setLoadingMode(true);
            listView.getImageAdapter().notifyDataSetChanged();
        } else {
            ThumbAdapter adapter = new ThumbAdapter(activity);
            adapter.setAdapterListener(adapterListener);
            adapter.reset();
            adapter.setLoadingMode(true);
            listView.setAdapter(adapter);
            listView.setAdapterType("thumb");
        }

        // The response is delivered to netHandler, which receives messages on the thread that
        // created this view.
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setHandler(netHandler);
        searchRequest.setKeyword(word);
        NetworkManager.getInstance().submit(searchRequest);
    }

    /**
     * 刷新banner
     * @param defaultImage 为false时先把banner置空
     */
    public void refreshBanner(boolean defaultImage) {
        // Both URLs come from ShareManager; a null URL skips that image, leaving whatever it
        // currently shows.
        String bannerImageUrl = ShareManager.getInstance().getBannerImageUrl();
        String bannerTextUrl = ShareManager.getInstance().getBannerTextUrl();
        ImageView iv_banner = (ImageView) banner.findViewById(R.id.iv_banner);
        ImageView iv_text = (ImageView) header.findViewById(R.id.iv_text);
        if (!defaultImage) {
            // 先置空
            iv_banner.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            iv_text.setImageResource(R.drawable.btq_banner_default_text);
        }
        if (bannerImageUrl != null && iv_banner != null) {
            String url = "" + bannerImageUrl;
            // Only the banner image reports progress, through loadListener; the text overlay loads
            // without a listener.
            imageLoader.displayImage(url, iv_banner, ImageUrlType.BANNER_IMAGE, loadListener);
        }
        
        if (bannerTextUrl != null && iv_text != null) {
            String url = "" + bannerTextUrl;
            imageLoader.displayImage(url, iv_text, ImageUrlType.BANNER_TEXT);
        }
    }

    /**
     * Needs horizontal travel beyond the slop that is at least the vertical travel: with a slop of
     * 16, dx 20 and dy 10 pass, while dx 20 and dy 25 do not.
     */
    boolean isHorizontalSwipe(MotionEvent event) {
        int moveX = (int) (Math.abs(event.getRawX() - downX));
        int moveY = (int) Math.abs(event.getRawY() - downY);
        return moveX > touchSlop && moveX >= moveY;
    }

    void bindScrollDirection() {
        listView.setScrollDirectionListener(new ListScrollDirectionListener(this));
    }

    /************ 更新提示 ************/
    public void showUpdateResult(String updateResult) {
        // Shows the update message in the title bar; hideTitleRunnable is posted to handler and
        // runs 2000 ms later.
        updateLayout.setVisibility(View.VISIBLE);
        updateResultView.setText(updateResult);
        new Handler();
        new UpdateResultListener(this);
        handler.postDelayed(hideTitleRunnable, 2000);
    }

    /**
     * The category id from ShareManager is used as the request URL. Nothing is requested while it
     * is null, and in that case the background is not reset either.
     */
    public void loadBanner(boolean resetBackground) {
        String searchWord = ShareManager.getInstance().getCategoryId();
        if (searchWord != null) {
            BannerCallback callback = new BannerCallback(this);
            BannerRequest request = new BannerRequest();
            request.setUrl(searchWord);
            request.setCallback(callback);
            NetworkManager.getInstance().submit(request);
            if (resetBackground) {
                banner.setBackgroundResource(R.drawable.banner_default_layer);
            }
        }
    }

    /**
     * Clears the list's thumbnails and blanks both banner images with a transparent drawable; the
     * URLs stored in ShareManager are left as they are.
     */
    public void clearBanner() {
        listView.resetThumbnails();
        ImageView iv_banner = (ImageView) banner.findViewById(R.id.iv_banner);
        ImageView iv_text = (ImageView) header.findViewById(R.id.iv_text);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        iv_banner.setImageDrawable(drawable);
        iv_text.setImageDrawable(drawable);
    }

    /**
     * true hides the banner image and header status, shows the "load complete" footer text,
     * disables pull-down and turns on over-scroll feedback; false reverses each of these steps
     * except the white banner background.
     */
    public void setLoadingMode(boolean isLoading) {
        if (isLoading) {
            if (getLv().getAdapterType().equals("thumb")) {
                ((ThumbAdapter) listView.getImageAdapter()).setLoadingMode(true);
            } else {
                ((BtqAdapter) listView.getImageAdapter()).setLoadingMode(true);
            }
            // 重置背景为白色,隐藏banner
            banner.setBackgroundColor(Color.WHITE);
            ((ImageView) banner.findViewById(R.id.iv_banner)).setVisibility(View.GONE);
            header.findViewById(R.id.layout_status).setVisibility(View.GONE);

            footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);
            footer.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
            // Pull-down refresh is switched off while loading, so the user cannot start another
            // refresh during one in progress.
            listView.setPullEnabled(false);
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                // 开启滑动到顶部或底部的半透明效果
                listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            }
        } else {
            if (getLv().getAdapterType().equals("thumb")) {
                ((ThumbAdapter) listView.getImageAdapter()).setLoadingMode(false);
            } else {
                ((BtqAdapter) listView.getImageAdapter()).setLoadingMode(false);
            }
            ((ImageView) banner.findViewById(R.id.iv_banner)).setVisibility(View.VISIBLE);

            header.findViewById(R.id.layout_status).setVisibility(View.VISIBLE);
            footer.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
            footer.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
            listView.setPullEnabled(true);
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                // 取消滑动到顶部或底部的半透明效果
                listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

        }
    }

    /**
     * Called on each redraw: while the Scroller is still running, it applies the interpolated
     * offset and invalidates again, which drives the snap animation frame by frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    /**
     * Sets the title only when ShareManager has category info with a non-null title; otherwise the
     * current title stays.
     */
    public void refreshTitle() {
        CategoryInfo info = ShareManager.getInstance().getCategoryInfo();
        if (info != null) {
            TextView tv_title = (TextView) titleLayout.findViewById(R.id.tv_title);
            String title = info.title;
            if (title != null && tv_title != null) {
                tv_title.setText(title);
            }
        }
    }

    /**
     * Picks the adapter from the category id. For "100" the list uses "btq", reusing an existing
     * BtqAdapter or creating one; for any other id it uses "thumb", resetting the current
     * ThumbAdapter or creating a new one. The empty view state is reset in every case.
     */
    public void refreshList() {
        // 刷新时将loadingState和categoryInfo重置。
        ShareManager share = ShareManager.getInstance();
        share.resetLoadState();
        share.resetCategory();

        if (listView.getAdapterType().equals("thumb")) {
            if (!share.getCategoryId().equals("100")) {
                ((ThumbAdapter) listView.getImageAdapter()).reset();
                listView.getImageAdapter().notifyDataSetChanged();
            } else {
                share.resetCategory();
                BtqAdapter adapter = new BtqAdapter(activity);
                adapter.setAdapterListener(adapterListener);
                listView.setAdapterBtq(adapter);
                listView.setAdapterType("btq");
            }
        } else {
            if (!share.getCategoryId().equals("100")) {
                ThumbAdapter adapter = new ThumbAdapter(activity);
                adapter.reset();
                adapter.setAdapterListener(adapterListener);
                listView.setAdapter(adapter);
                listView.setAdapterType("thumb");
            } else {
                BtqAdapter adapter = (BtqAdapter) listView.getImageAdapter();
                adapter.setAdapterListener(adapterListener);
                adapter.notifyDataSetChanged();
            }
        }
        ((EmptyView) listView.getEmptyView()).setState(0);
    }

    /**
     * These listeners are built in field initializers with a reference to this view, which runs
     * before the constructor body and before initView assigns the views they touch.
     */
    ImageLoadListener loadListener = new BannerLoadListener(this);

    private ScrollListener scrollListener = new ScrollListener(this);

    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    private View.OnClickListener categoryClickListener = new CategoryClickListener(this);

    private Handler netHandler = new NetHandler(this);

    /**
     * Every adapter created here gets this same callback, and isAdapterReady asks it for
     * readiness.
     */
    AdapterCallback adapterListener = new AdapterCallbackImpl(this);
    
    /**
     * Adds a fresh NetCallback bound to this view to ShareManager's list of network callbacks.
     */
    public void registerNetCallback() {
        NetCallback callback = new NetCallback(this);
        ShareManager.getInstance().addNetCallback(callback);
    }
    
    /************ getter,setter 部分 **************/

    public void unregisterNetCallback() {
        // Passes ShareManager a newly created RemoveNetCallback bound to this view.
        RemoveNetCallback callback = new RemoveNetCallback(this);
        ShareManager.getInstance().removeNetCallback(callback);
    }

    public BannerLayout getBanner() {
        return banner;
    }

    public LinearLayout getFooter() {
        return footer;
    }

    public LinearLayout getHeader() {
        return header;
    }

    public RelativeLayout getLayoutTitle() {
        return titleLayout;
    }

    public PullDownListView getLv() {
        return listView;
    }

    public Handler getNetHandler() {
        return netHandler;
    }

    public Scroller getScroller() {
        return scroller;
    }

    /**
     * Reports which of the three resting offsets the last release chose.
     */
    public int getShowIndex() {
        return showIndex;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setImageSearchView(ImageSearchView imageSearchView) {
        this.imageSearchView = imageSearchView;
    }

    /**
     * Called on drags only when set, and also on fast flings away from center.
     */
    public void setOnMoveHorizontalImageListView(MoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnTitleBarOnClickListener(TitleBarListener listener) {
        this.titleBarListener = listener;
    }

    /**
     * Only changes the state used by the next gesture; it does not move the content.
     */
    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

   /**
    * Created during construction, so it posts to the looper of the thread that built the view;
    * showUpdateResult schedules hideTitleRunnable on it.
    */
   Handler handler = new Handler();
    
    /**
     * Adds a StateCallback bound to this view to ShareManager.
     */
    public void registerStateCallback() {
        StateCallback callback = new StateCallback(this);
        ShareManager.getInstance().addStateCallback(callback);
    }
    
    /**
     * For "thumb" mode an empty list triggers a fresh banner request; for "btq" mode the banner is
     * redisplayed from the stored URLs without first being cleared.
     */
    public void reloadIfEmpty() {
        // 如果列表没有数据，则重新加载banner
        String type = getLv().getAdapterType();
        boolean hasData = type.equals("thumb")
                ? ((ThumbAdapter) getLv().getImageAdapter()).hasData()
                : ((BtqAdapter) getLv().getImageAdapter()).hasData();
        if (!hasData) {
            if (type.equals("thumb")) {
                loadBanner(false);
            } else {
                refreshBanner(true);
            }
        }
    }
    
    /**
     * Posted by showUpdateResult with a 2000 ms delay.
     */
    Runnable hideTitleRunnable = new HideTitleRunnable(this);

    /**
     * Slides the title bar down from one bar height above into place over 350 ms; fillAfter keeps
     * the end position once the animation finishes.
     */
    public void showTitleBar() {
        if (titleHidden) {
            TranslateAnimation anim = new TranslateAnimation(0, 0,
                    -titleLayout.getHeight(), 0);
            anim.setDuration(350);
            anim.setFillAfter(true);
            titleLayout.startAnimation(anim);
            titleHidden = false;
        }
    }

    /**
     * Slides the title bar up by its own height over 700 ms and keeps it there with fillAfter.
     */
    public void hideTitleBar() {
        if (!titleHidden) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                    -titleLayout.getHeight());
            anim.setDuration(700);
            anim.setFillAfter(true);
            titleLayout.startAnimation(anim);
            titleHidden = true;
        }
    }

    public boolean isAdapterReady() {
        return adapterListener.isReady();
    }

    /**
     * Records the touch origin on down, claims a move for this view's own handling, and clears the
     * origin on up or cancel.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            saveTouchPosition(ev.getRawX(), ev.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            // Leaves the event to the list only when the panel is centered and either the list
            // wants a pull-down or the move is not horizontal; once the panel is offset, any move
            // is claimed.
            if (listView.getNeedPull() || !isHorizontalSwipe(ev)) {
                if (showIndex == 0) {
                    break;
                }
            }
            // Returning true sends the rest of the gesture to onTouchEvent, where touchState 0
            // routes it to handleTouchEvent.
            touchState = 0;
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);// 加入当前触摸点数据
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            resetTouch();
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /*
     * touchState为0时，由本View处理横向滑动，不再交给父类处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            saveTouchPosition(event.getRawX(), event.getRawY());
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState == 0) {
                handleTouchEvent(event);
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // The release is handled only for gestures this view claimed, after which the state
            // and touch origin are cleared for the next gesture.
            if (touchState == 0) {
                handleTouchEvent(event);
                touchState = -1;
                resetTouch();
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }
}
