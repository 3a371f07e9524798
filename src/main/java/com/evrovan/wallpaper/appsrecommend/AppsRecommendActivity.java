/*
 * Hosts the game recommendation screen: a title bar, a tab strip over a pager of
 * GameRecommendFragment pages, and an empty view whose button refreshes the list. onCreate builds
 * the title bar, then the pager, then starts fetchGameList, and last creates the RecommendHelper
 * that each fragment reads through getRecommendHelper when it sets up its WebView. fetchGameList
 * runs a GameListTask against a fixed URL with a DefaultGameListCallback and can be called again
 * from within the package.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.mainUiMechanism.PagerSlidingTabStrip;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.wp_source.BackClickListener;
import com.evrovan.wallpaper.widgets.CancelScrollViewPager;
import com.evrovan.wallpaper.widgets.TitileBarView;

import java.util.List;

public class AppsRecommendActivity extends FragmentActivity {

    private static final String TAG = AppsRecommendActivity.class.getSimpleName();

    private static final int indicatorColor = Color.argb(255, 255, 192, 0);


    private TitileBarView titleBar;

    CancelScrollViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    RecommendPagerAdapter pagerAdapter;

    /**
     * Shared through the class, not the instance; GameRecommendFragment reads it by tab position
     * and treats null as no titles.
     */
    public static String[] tabTitles;

    EmptyView noDataView;

    private RecommendHelper recommendHelper;


    private GameListCallback createLoadCallback() {
        return new DefaultGameListCallback(this);
    }

    final void fetchGameList() {
        GameListTask task = new GameListTask(this, "http://download.app.example/gamecenter_2.5.php");
        task.setCallback(createLoadCallback());
        task.execute();
    }

    private void initTitleBar() {
        titleBar = (TitileBarView) findViewById(R.id.title_bar);
        titleBar.setTextCenter(R.string.app_recommend_title_bar_text);
        titleBar.setTextCenterSize(18);
        titleBar.setLeftIcon(R.drawable.back_icon_state_selector);
        titleBar.setBtnLeftBackground(R.drawable.title_bar_btn_state);
        titleBar.setBtnLeftListener(new BackClickListener(this));
    }

    public void setTitleText(String title) {
        if (titleBar != null) {
            titleBar.setTextCenter(title);
        }
    }

    private void initViewPager() {
        noDataView = (EmptyView) findViewById(R.id.no_data_view);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.strip);
        viewPager = (CancelScrollViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new RecommendPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setFillViewport(true);
        tabStrip.setShouldExpand(true);
        tabStrip.setTextColor(Color.argb(255, 255, 255, 255));
        tabStrip.setIndicatorColor(indicatorColor);
        tabStrip.applyTabStyles();

        // 设置无数据或无网的刷新按钮的点击事件
        noDataView.setBtnOnClickListener(new GameListRefreshListener(this));

        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Hiding the content also stops swiping between pages and shows the title bar's subline.
     * GameRecommendFragment calls this with false when a page's title no longer matches its tab.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setCanScroll(true);
            titleBar.setSublineVisibility(false);
        } else {
            tabStrip.setVisibility(View.GONE);
            viewPager.setCanScroll(false);
            titleBar.setSublineVisibility(true);
        }
    }




    public RecommendHelper getRecommendHelper() {
        return recommendHelper;
    }

    /**
     * Back first steps back inside the current tab's WebView. If that page has no history, the
     * activity closes; if it went back but the network is down, the activity also closes. When the
     * fragment list holds a null at the current position, the press is swallowed, and an empty or
     * null list closes the activity directly.
     */
    @Override
    public void onBackPressed() {

        List<Fragment> fragments = pagerAdapter.getFragments();

        if (fragments != null && fragments.size() > 0) {
            // Assumes every page in the adapter is a GameRecommendFragment and that the list is
            // indexed by pager position.
            GameRecommendFragment currentFragment = (GameRecommendFragment) fragments.get(viewPager.getCurrentItem());
            if (currentFragment != null) {
                if (!currentFragment.goBackInWebView()) {
                    super.onBackPressed();
                } else if (!AppUtil.isNetworkAvailable(getApplicationContext())) {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.apps_recommend_activity);

        initTitleBar();
        initViewPager();

        fetchGameList();

        recommendHelper = new RecommendHelper(AppsRecommendActivity.this);
        recommendHelper.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
