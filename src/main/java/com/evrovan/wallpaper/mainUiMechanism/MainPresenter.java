/*
 * Coordinates the main screen: a tools view shown with the left panel, a search and category view
 * shown with the right panel, and the fragments in the container. MainPresenterBuilder builds it,
 * and its constructor registers it as the data loader's single listener and as the search view's
 * click listener; detach undoes both. handleIntent turns the launch intent and the application's
 * processType into one navigation action. Panel selections become ScrollBackCallback actions that
 * the container runs after it has scrolled back to the middle.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.mainUiMechanism.callback.SingleCallback;
import com.evrovan.wallpaper.model.ResultPage;
import com.evrovan.wallpaper.model.VersionInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.push.PushMessage;
import com.evrovan.wallpaper.util.Pingback;

public class MainPresenter implements SingleCallback, OnSlideListener,
        LoadStateListener, StringCallback, SearchSelectionListener {
    /**
     * Internal action codes chosen by handleIntent and read only by the switch at its end.
     */
    private static final int ACTION_GOTO_DAILY = 0;
    private static final int ACTION_GOTO_RECOMMEND = 1;
    private static final int ACTION_SHOW_CATEGORY = 2;
    private static final int ACTION_PREVIEW_RECOMMENDED = 3;
    private static final int ACTION_SEARCH = 4;
    private static final int ACTION_NONE = 5;

    private final WpToolsView toolsView;
    private final SearchAndCateView searchView;
    final ImageRequestManager dataLoader;
    private final FragmentActivity activity;
    final FragmentContainer container;
    /**
     * Set when handleIntent shows a category whose title could not be resolved yet. onLoaded
     * clears it and sets the title once search data arrives.
     */
    private boolean pendingEmptyResult = false;

    MainPresenter(MainPresenterBuilder builder) {
        toolsView = builder.toolsView;
        searchView = builder.searchView;
        dataLoader = builder.dataLoader;
        activity = builder.activity;
        container = builder.container;
        dataLoader.setSingleListener(this);
        searchView.setOnSearchAndCateClickListener(this);
    }

    /**
     * Falls back to the app name string when the search view gives an empty title for the id.
     */
    public String resolveTitle(String id) {
        String title = searchView.resolveCategory(id);
        if (TextUtils.isEmpty(title)) {
            return activity.getResources().getString(R.string.app_name);
        }
        return title;
    }


    @Override
    public void onShowRight() {
        // Each check avoids setting a view again when it is already in the target state;
        // onShowLeft does the same in the opposite direction.
        if (toolsView.getVisibility() != View.INVISIBLE) {
            toolsView.setVisibility(View.INVISIBLE);
        }
        if (searchView.getVisibility() != View.VISIBLE) {
            searchView.setVisibility(View.VISIBLE);
        }
    }


    public void handleIntent(Intent intent, boolean fromNewIntent) {
        // ACTION_SHOW_CATEGORY is kept only when processType is 0 and the message's cateId is a
        // number above 200; every other path assigns a different action.
        int action = ACTION_SHOW_CATEGORY;
        String key = "";
        String type = "";
        int processType = ((WallpaperApplication) activity.getApplication()).processType;
        final PushMessage message = intent
                .getParcelableExtra("message");
        // 5 is also the value this method writes at its end, so calling it again after a handled
        // launch does nothing.
        if (processType == 5) {
            action = ACTION_NONE;
        } else if (processType == 2) {
            // A push needs a keyword. If banner id, pic rect and label tip are all present, a
            // recommended preview opens; otherwise the keyword is searched. This check also
            // guarantees message is non-null in both of those cases below.
            if (message == null || message.getKeyword() == null
                    || message.getKeyword().isEmpty()) {
                action = ACTION_NONE;
            } else {
                String imageFilePath = message.getBannerId();
                String cacheKey = message.getPicRect();
                String sourceUrl = message.getLabelTip();
                if (TextUtils.isEmpty(imageFilePath) || TextUtils.isEmpty(cacheKey)
                        || TextUtils.isEmpty(sourceUrl)) {
                    action = ACTION_SEARCH;
                } else {
                    action = ACTION_PREVIEW_RECOMMENDED;
                }
            }
        } else if (processType == 0) {
            if (message == null) {
                action = ACTION_GOTO_DAILY;
            } else {
                type = message.getCateId();
                // A missing or non-numeric type opens the hot list. For example, "100" opens daily,
                // "250" shows category 250's page, and "150" opens the hot list.
                long typeId;
                try {
                    typeId = Long.parseLong(type);
                } catch (NumberFormatException e) {
                    typeId = -1;
                }
                // The string is compared before the number, so only exactly "100" opens the daily
                // list. "0100" parses to 100, which is not above 200, so it opens the hot list.
                if ("100".equals(type)) {
                    action = ACTION_GOTO_DAILY;
                } else if (typeId > 200) {
                    key = message.getCateIdFirst();
                } else {
                    action = ACTION_GOTO_RECOMMEND;
                }
            }
        } else {
            action = ACTION_NONE;
        }
        switch (action) {
            case ACTION_NONE:
                break;
            case ACTION_GOTO_DAILY: {
                Intent intentNew = new Intent(activity, ThumbnailListActivity.class);
                intentNew.putExtra("type", "TYPE_DAILY");
                activity.startActivity(intentNew);
                break;
            }
            case ACTION_GOTO_RECOMMEND: {
                Intent intentNew = new Intent(activity, ThumbnailListActivity.class);
                intentNew.putExtra("type", "TYPE_HOT");
                activity.startActivity(intentNew);
                break;
            }
            case ACTION_SHOW_CATEGORY: {
                // The title can be empty if the search view cannot resolve the key yet. The
                // fragment is shown anyway, and pendingEmptyResult makes onLoaded retry the title.
                String title = searchView.resolveCategory(key);
                container.showErjiFragment(title, type, key);
                WallpaperRepository.getInstance().setCurrentCateId(key);
                searchView.callback.updateSelection(key, true);
                if (TextUtils.isEmpty(title)) {
                    pendingEmptyResult = true;
                }
                break;
            }
            case ACTION_PREVIEW_RECOMMENDED: {
                String previewKey = message.getKeyword();
                String imageFilePath = message.getBannerId();
                String cacheKey = message.getPicRect();
                String sourceUrl = message.getLabelTip();
                float scale = message.getWpOffset();
                // The four repository fields are set before the list activity starts, matching
                // MainFragment's handling of banner type 2.
                WallpaperRepository.getInstance().setImagePath(imageFilePath);
                WallpaperRepository.getInstance().setCacheKey(cacheKey);
                WallpaperRepository.getInstance().setSourceUrl(sourceUrl);
                WallpaperRepository.getInstance().setScale(scale);
                Intent intentNew = new Intent(activity, ThumbnailListActivity.class);
                intentNew.putExtra("type",
                        "TYPE_RECOMMENDED");
                intentNew.putExtra("key", previewKey);
                activity.startActivity(intentNew);
                break;
            }
            case ACTION_SEARCH: {
                String searchKey = message.getKeyword();
                Intent intentNew = new Intent(activity, SearchActivity.class);
                intentNew.putExtra("search_key", searchKey);
                activity.startActivity(intentNew);
                break;
            }
        }

        // Runs after every action, including ACTION_NONE.
        container.resetScroll();
        ((WallpaperApplication) activity.getApplicationContext()).pushLaunched = false;
        ((WallpaperApplication) activity.getApplication()).processType = 5;
    }


    @Override
    public void onLoaded(Object data, int resultType) {
        // Only result types 0 and 4 carry a ResultPage for the search view. After storing it, a
        // pending empty title is resolved again from the current category id and given to the Erji
        // fragment, if one is present.
        switch (resultType) {
            case 0:
            case 4:
                searchView.callback.setSearchData((ResultPage) data);
                if (pendingEmptyResult) {
                    pendingEmptyResult = false;
                    String id = WallpaperRepository.getInstance().getCurrentCateId();
                    String cate = searchView.resolveCategory(id);
                    ErjiFragment fragment = container.getErjiFragment();
                    if (fragment != null) {
                        fragment.presenter.setTitle(cate);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(String cate, String cate2, String id) {
        // Reports event 122, then defers opening the category until the container is back in the
        // middle. Unlike onComplete, it neither marks the selection nor requests new wallpapers.
        Pingback.getInstance().send(122, id);
        container.scrollBackToMiddle(new SearchResultAction(this, cate, cate2, id));
    }

    @Override
    public void onShowLeft() {
        if (searchView.getVisibility() != View.INVISIBLE) {
            searchView.setVisibility(View.INVISIBLE);
        }
        if (toolsView.getVisibility() != View.VISIBLE) {
            toolsView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onVersionInfo(Object data, int resultType) {
        // Null data shows no dialog; any non-null data must be a VersionInfo, or the cast throws.
        VersionInfo version = (VersionInfo) data;
        if (version != null) {
            DialogFactory.createUpdateDialog(activity, version).show();
        }
    }

    @Override
    public void onComplete(String cate, String cate2, String id) {
        // Marks the id as selected, then, after the scroll back, SearchResultRefreshAction opens
        // the category and requests an update.
        searchView.callback.updateSelection(id, true);
        container.scrollBackToMiddle(new SearchResultRefreshAction(this, cate, cate2, id));
    }

    @Override
    public void onToolsClick() {
        // toggleLeftView may open or close the panel. The views are swapped and event 74 reported
        // only when the toggle leaves the left view shown; onCategoryClick follows the same
        // pattern for the right view and event 75.
        container.toggleLeftView();
        if (container.getShowType() == ShowType.LEFT_VIEW) {
            searchView.setVisibility(View.INVISIBLE);
            toolsView.setVisibility(View.VISIBLE);
            Pingback.getInstance().send(74, "");
        }
    }


    @Override
    public void onSearchClick() {
        Intent i = new Intent(activity, SearchActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
        Pingback.getInstance().send(15);
    }


    @Override
    public void onCategoryClick() {
        container.toggleRightView();
        if (container.getShowType() == ShowType.RIGHT_VIEW) {
            toolsView.setVisibility(View.INVISIBLE);
            searchView.setVisibility(View.VISIBLE);
            Pingback.getInstance().send(75, "");
        }
    }

    public void detach() {
        // Clears both registrations made in the constructor.
        dataLoader.clearSingleListener();
        searchView.setOnSearchAndCateClickListener(null);
    }

    public void onResume() {
        dataLoader.requestVersionCheck();
    }

    public void onPause() {
        // On pause, categories are requested again, the container returns to the main fragment and
        // the current category id is reset to "-1", the same value ShowLeftViewAction uses.
        dataLoader.requestCategories();
        container.showMainFragment();
        WallpaperRepository.getInstance().setCurrentCateId("-1");
    }


    @Override
    public void onEmptySelection() {
        // After the scroll back, the main fragment is shown again.
        container.scrollBackToMiddle(new ShowLeftViewAction(this));
    }
}
