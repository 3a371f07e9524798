/*
 * Builds and drives the home screen list: a banner pager with a dot indicator as the list header,
 * the wallpaper list, a load-more footer and an empty view. onActivityCreated wires these views
 * and then asks the request manager for home data. The answer comes back through onRecordLoaded,
 * which stores it in the shared WallpaperRepository and refreshes both adapters and the dots.
 * Clicks from the list, the banners and the title bar arrive here as callbacks. Each one either
 * opens another activity with a slide-in animation and a Pingback report, or is handed to the
 * controller taken from the hosting activity in onAttach. The banner auto-scroll timer runs only
 * between onResume and onPause.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.FeedbackActivity;
import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.MainActivity1_4;
import com.evrovan.wallpaper.PushWebViewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.ImageManageListActivity;
import com.evrovan.wallpaper.mainUiMechanism.callback.RecordCallback;
import com.evrovan.wallpaper.model.BannerItem;
import com.evrovan.wallpaper.model.WallpaperGroup;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.push.PushMessage;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.PreviewType;

import java.util.List;

/**
 * Serves as the record listener of its own request manager, as the header adapter's banner click
 * callback and as the list adapter's click listener. All three registrations happen in
 * onCreateView or onActivityCreated.
 */
public class MainFragment extends Fragment implements
        RecordCallback, BannerClickCallback, MainPageCallback {

    private WallpaperListAdapter listAdapter;
    HeaderViewPager headerPager;
    private HeaderLayout headerLayout;
    HeaderPagerAdapter headerAdapter;
    DotView dotIndicator;

    private MainPageListView listView;

    /**
     * Both controller fields stay null until onAttach, so the title bar buttons and type 0 banner
     * clicks work only while the fragment is attached.
     */
    LoadStateListener mainController = null;
    private StringCallback actionHandler = null;

    /**
     * Created in the constructor, so it already exists when onCreateView registers this fragment
     * as its record listener.
     */
    ImageRequestManager requestManager = null;

    /**
     * Gives the header pager adapter its pages; its type count is also the page onRecordLoaded
     * jumps to after data arrives.
     */
    BannerDataSource bannerSource = new BannerDataSource(this);

    private AutoScrollTimer autoScrollTimer = new AutoScrollTimer(this);

    public MainFragment() {
        requestManager = new ImageRequestManager();
    }

    /**
     * Inflates the empty view with the list as parent but without attaching it, then adds it to
     * the list's parent container, because ListView only toggles the visibility of an empty view
     * that already sits in the layout. It needs listView, so it can only run after
     * onActivityCreated has found the list.
     */
    private void addEmptyView() {
        EmptyView emptyView = (EmptyView) (getActivity().getLayoutInflater().inflate(
                R.layout.view_image_list_empty, listView, false));
        emptyView.setOnClickListener(new EmptyClickListener2(this));
        emptyView.setBtnOnClickListener(new RetryClickListener(this, emptyView));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    /**
     * Maps a manage type string to a page index. "101" to "105" give 0 to 4, and any other number
     * gives 5. A non-numeric string leaves catId at 0 and so also gives 5, while a null or empty
     * string returns 0. For example, "104" gives 3 and "abc" gives 5.
     */
    protected int typeToIndex(String idStr) {
        int result = 0;
        if (!TextUtils.isEmpty(idStr)) {
            int catId = 0;
            try {
                catId = Integer.valueOf(idStr);
            } catch (NumberFormatException ex) {

            }
            switch (catId) {
                case 101:
                    result = 0;
                    break;
                case 102:
                    result = 1;
                    break;
                case 103:
                    result = 2;
                    break;
                case 104:
                    result = 3;
                    break;
                case 105:
                    result = 4;
                    break;
                default:
                    result = 5;
                    break;
            }
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout attributes from XML are not
        // applied here.
        View content = View.inflate(getActivity(), R.layout.main_fragment, null);
        // This registration is undone in onDestroy; until then the request manager reports loaded
        // home data through onRecordLoaded.
        requestManager.addRecordListener(this);
        return content;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainActivity1_4, or the cast throws ClassCastException. The same UI
        // controller object is kept under both its LoadStateListener and StringCallback types.
        MainActivity1_4 mainActivity = (MainActivity1_4) activity;
        mainController = mainActivity.getUiController();
        actionHandler = mainActivity.getUiController();
    }

    @Override
    public void onRecordLoaded(WallpaperGroup item, ResultState state) {
        // Result type 1 switches the empty view to state 1 and leaves the repository untouched;
        // any other type stores the group and refreshes the views.
        if (state.getResultType() == 1) {
            showEmptyState();
        } else {
            // The group is stored in the repository before either adapter is notified of the
            // change.
            WallpaperRepository.getInstance().setDetailData(item);
            listAdapter.notifyDataSetChanged();
            headerPager.getAdapter().notifyDataSetChanged();
            // One dot per wallpaper in the group; the invalidate call makes the indicator redraw
            // with the new count.
            int headerCount = item.wallpapers.size();
            dotIndicator.setDotCount(headerCount);
            dotIndicator.invalidate();
            // The pager is moved to the position equal to bannerSource.getTypeCount() rather than
            // to page 0.
            headerPager.setCurrentItem(bannerSource.getTypeCount());
        }
    }


    /**
     * 推荐项点击事件处理。
     * 
     * @param str
     *            统计上报用的标识
     * @param uri
     *            推荐列表的key
     */
    @Override
    public void onRecommendClicked(String str, String uri) {
        Intent intent = new Intent(getActivity(),
                ThumbnailListActivity.class);
        intent.putExtra("type",
                "TYPE_RECOMMENDED");
        intent.putExtra("key", uri);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
        String id = WallpaperRepository.getInstance().getImagePath();
        Pingback.getInstance().send(132, str, id);
    }

    /**
     * Opens the full-screen preview of the daily item at position. startActivityForResult is
     * called on the activity, so the result with request code 1 goes to the activity, not to this
     * fragment. The report uses a 1-based position: position 2 is sent as "3", which leaves "0"
     * free for the more button in onDailyMore.
     */
    @Override
    public void onDailyPreview(final int position) {
        Intent i = new Intent(getActivity(), ImagePreviewActivity.class);
        i.putExtra("type", PreviewType.MY_DIALY_MAINPAGE);
        i.putExtra("index", position);
        getActivity().startActivityForResult(i, 1);
        getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
        Pingback.getInstance().send(131, "daily", (position + 1) + "");
    }

    /**
     * Looks up the clicked banner by its position among the repository's detail items and
     * dispatches on its type. With no items loaded, nothing happens. A type with no case here,
     * such as 4, opens nothing but is still reported as event 128 with the banner's id and name.
     */
    @Override
    public void onBannerClick(int position) {
        List<BannerItem> list = WallpaperRepository.getInstance().getDetailItems();
        if (list != null) {
            BannerItem item = list.get(position);
            Logger.debug("TAG", "[MainFragment][onClickHeaderItem][type:" + item.type
                    + "]");
            switch (item.type) {
                case 0:
                    // Topic "100" opens the daily list and topic "0" the hot list. Any other topic
                    // is handed to the controller with the title resolved from the banner's
                    // category id, the topic id and the category id.
                    if (item.topicId.equals("100")) {
                        Intent i = new Intent(getActivity(),
                                ThumbnailListActivity.class);
                        i.putExtra("type",
                                "TYPE_DAILY");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.activity_in_from_left,
                                R.anim.stay);
                    } else if (item.topicId.equals("0")) {
                        Intent i = new Intent(getActivity(),
                                ThumbnailListActivity.class);
                        i.putExtra("type",
                                "TYPE_HOT");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.activity_in_from_left,
                                R.anim.stay);
                    } else {
                        MainActivity1_4 activity = (MainActivity1_4) getActivity();
                        String title = activity.getUiController().resolveTitle(item.categoryId);
                        actionHandler.onComplete(
                                title, item.topicId, item.categoryId);
                    }
                    break;
                case 1:
                    // html页面
                    Intent i = new Intent(getActivity(), PushWebViewActivity.class);
                    // The banner link is used as both the page URL and the share URL, and
                    // enterType is passed as 2.
                    PushMessage message = new PushMessage();
                    message.setShareUrl(item.link);
                    message.setUrl(item.link);
                    i.putExtra("message", message);
                    i.putExtra("enterType", 2);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
                    break;
                // Fills the repository's cache key, image path, source URL and scale from the
                // banner before opening the recommended list for its key. These are the same
                // fields MainPresenter.handleIntent sets for a push preview.
                case 2:
                    // 精选图片列表页面
                    WallpaperRepository.getInstance().setCacheKey(item.cacheKey);
                    WallpaperRepository.getInstance().setImagePath(item.imagePath);
                    WallpaperRepository.getInstance().setSourceUrl(item.sourceUrl);
                    WallpaperRepository.getInstance().setScale(item.scale);
                    Intent j = new Intent(getActivity(),
                            ThumbnailListActivity.class);
                    j.putExtra("type",
                            "TYPE_RECOMMENDED");
                    j.putExtra("key", item.key);
                    startActivity(j);
                    getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
                    break;
                case 3:
                    ((WallpaperApplication) getActivity().getApplicationContext()).linkLaunched = true;

                    Intent notificationIntent =
                            new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(notificationIntent);
                    getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);

                    break;
                // typeToIndex only returns 0 to 5, so every manage type ends in one of the two
                // branches. Indexes 0 to 4 open ImageManageActivity on that page, and 5 swaps in
                // ImageManageListActivity. For example, "102" opens page 1, "abc" opens the list
                // activity, and an empty manage type gives page 0.
                case 5:
                    // 跳转壁纸管理
                    Intent wallpaperManageI = new Intent(getActivity(), ImageManageActivity.class);
                    int jumpPagerIndex = typeToIndex(item.manageType);
                    if (jumpPagerIndex >= 0 && jumpPagerIndex <= 4) {
                        wallpaperManageI.putExtra("showtype", jumpPagerIndex);
                    } else if (jumpPagerIndex == 5) {
                        wallpaperManageI = new Intent(getActivity(),
                                ImageManageListActivity.class);
                    }
                    // Added after the branch so the extra lands on whichever intent was finally
                    // chosen.
                    wallpaperManageI.putExtra("result", "");
                    startActivity(wallpaperManageI);
                    getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
                    break;
                case 6:
                    // 进入搜索界面搜索关键字
                    Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                    searchIntent.putExtra("search_key", item.key);
                    getActivity().startActivity(searchIntent);
                    getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
                    break;
            }
            Pingback.getInstance().send(128, item.id, item.name);
        }
    }

    /**
     * Mirrors onDailyPreview, using the hot preview type and the "recommend" report label.
     */
    @Override
    public void onHotPreview(final int position) {
        Intent i = new Intent(getActivity(), ImagePreviewActivity.class);
        i.putExtra("type", PreviewType.MY_HOT_MAINPAGE);
        i.putExtra("index", position);
        getActivity().startActivityForResult(i, 1);
        getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
        Pingback.getInstance().send(131, "recommend", (position + 1) + "");
    }

    /**
     * Sends "0" as the report value to mark the more button, since item clicks report positions
     * starting at 1.
     */
    @Override
    public void onDailyMore() {
        Intent i = new Intent(getActivity(),
                ThumbnailListActivity.class);
        i.putExtra("type",
                "TYPE_DAILY");
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
        Pingback.getInstance().send(131, "daily", 0 + "");
    }

    @Override
    public void onHotMore() {
        Intent i = new Intent(getActivity(),
                ThumbnailListActivity.class);
        i.putExtra("type",
                "TYPE_HOT");
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
        Pingback.getInstance().send(131, "recommend", 0 + "");
    }

    /**
     * Views are looked up here because getView() only returns the layout after onCreateView has
     * finished. The header, empty view, footer and adapters are all set up before requestHomeData,
     * since onRecordLoaded uses listAdapter, headerPager and dotIndicator.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (MainPageListView) getView().findViewById(R.id.lv);
        // A transparent cache color hint and a transparent selector remove the list's scroll tint
        // and its tap highlight.
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));

        headerLayout = (HeaderLayout)
                View.inflate(getActivity(), R.layout.header_banner, null);

        // The header and the pager inside it are both 210 dp high.
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AppUtil.dpToPx(getActivity(), 210));
        headerLayout.setLayoutParams(headerParams);

        // The pager's layout params object is edited in place before the header is attached, so
        // the new height takes effect on its first layout.
        RelativeLayout.LayoutParams rlp = (android.widget.RelativeLayout.LayoutParams) headerLayout
                .findViewById(R.id.vp).getLayoutParams();
        rlp.height = AppUtil.dpToPx(getActivity(), 210);

        // The adapter receives this fragment for banner clicks and bannerSource for its pages
        // before it is set on the pager.
        headerAdapter = new HeaderPagerAdapter(getActivity());
        headerAdapter.setBannerClickCallback(this);
        headerAdapter.setDataSource(bannerSource);
        headerPager = (HeaderViewPager) headerLayout.findViewById(R.id.vp);

        headerPager.setAdapter(headerAdapter);

        // The header and footer are added before the adapter is set, which older ListView versions
        // require.
        listView.addHeaderView(headerLayout);
        listView.setHeaderViewPager(headerPager);
        addEmptyView();

        dotIndicator = (DotView) headerLayout.findViewById(R.id.dv);
        // Initialised here; onRecordLoaded later sets the dot count.
        dotIndicator.init();

        LinearLayout footerLayout = (LinearLayout)
                View.inflate(getActivity(), R.layout.main_page_load_more, null);

        LinearLayout.LayoutParams rlp1 = (android.widget.LinearLayout.LayoutParams) footerLayout
                .findViewById(R.id.rl).getLayoutParams();
        // The footer row height is fixed at 50 dp, edited in place like the pager params.
        rlp1.height = AppUtil.dpToPx(getActivity(), 50);

        listView.addFooterView(footerLayout);
        footerLayout.setOnClickListener(new RecommendMoreClickListener(this));
        // MainPage添加适配器。
        listAdapter = new WallpaperListAdapter(getActivity());
        listView.setAdapter(listAdapter);
        // The adapter reports list clicks back through the MainPageCallback methods of this
        // fragment.
        listAdapter.setListener(this);
        // 请求数据
        requestManager.requestHomeData();

        View wholeView = this.getView();

        TextView titleTv = (TextView) wholeView.findViewById(R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.app_name));

        ImageView toolBar = (ImageView) wholeView.findViewById(R.id.iv_tools);
        toolBar.setOnClickListener(new ToolsClickListener2(this));

        ImageView categoryBar = (ImageView) wholeView.findViewById(R.id.iv_category);
        categoryBar.setOnClickListener(new CategoryClickListener2(this));

        ImageView searchBar = (ImageView) wholeView.findViewById(R.id.iv_search);
        searchBar.setOnClickListener(new SearchClickListener2(this));

        headerPager.setOnPageChangeListener(new HeaderPageListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        autoScrollTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with start in onResume, so the banner advances only while the fragment is
        // resumed.
        autoScrollTimer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreateView, so the request manager stops calling back
        // into a destroyed fragment.
        requestManager.removeRecordListener(this);
    }

    /**
     * True while the header pager reports a touch in progress; headerPager is null before
     * onActivityCreated.
     */
    public boolean isHeaderDragging() {
        return headerPager.isTouching();
    }

    /**
     * Needs addEmptyView to have run, because the list's empty view is cast to EmptyView; state 1
     * is the same state onRecordLoaded sets for result type 1.
     */
    public void showEmptyState() {
        ((EmptyView) listView.getEmptyView()).setState(1);
    }

}
