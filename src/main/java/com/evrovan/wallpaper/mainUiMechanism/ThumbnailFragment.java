/*
 * Fragment that searches by the tag in its "key" argument and lists the results as thumbnails
 * under a header, over a background image, with a fixed footer. onActivityCreated resets the
 * repository selection, wires the list, adapter and empty view, starts the search and loads the
 * background. A returned result either becomes the repository's selected ids and label, after
 * which the adapter is refreshed, or switches the empty view to an error state.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.mainUiMechanism.callback.ItemCallback;
import com.evrovan.wallpaper.model.NameHolder;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * Shows a two-column thumbnail list for the argument under "key", filled from requestManager results
 * via onItemLoaded.
 */
public class ThumbnailFragment extends Fragment implements ItemCallback {

    private ThumbnailBkg backgroundView;
    private ThumbnailHeaderView headerView;
    private ThumbnailListView listView;
    private LinearLayout footerView;
    private ThumbnailImageWall imageWall;
    /**
     * Each fragment owns its request manager, so searches and their callbacks belong to this
     * instance.
     */
    ImageRequestManager requestManager = new ImageRequestManager();
    /**
     * One default banner drawable is used while loading, for an empty URI and on failure; RGB_565
     * has no alpha and uses 2 bytes per pixel, half as many as ARGB_8888.
     */
    private DisplayOptions bannerOptions = new DisplayOptionsBuilder().showImageOnLoading(R.drawable.banner_default_bkg).showImageForEmptyUri(R.drawable.banner_default_bkg)
            .showImageOnFail(R.drawable.banner_default_bkg).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Built with the field initialisers, so it exists before onActivityCreated hands it to the
     * adapter.
     */
    private ItemClickListener itemListener = new PreviewOpenListener(this);

    private void setHeaderListener() {
        headerView.setOnClickListener(new RecommendsPreviewClickListener(this));
    }

    /**
     * Inflated against listView only for its layout params and added to the list's parent instead,
     * since a ListView does not accept child views; setEmptyView then shows it while the adapter
     * has no items. listView must already be found and attached.
     */
    private void setupEmptyView(){
        EmptyView emptyView = (EmptyView) getActivity().getLayoutInflater().inflate(R.layout.view_image_list_empty,listView,false);
        emptyView.setOnClickListener(new EmptyViewClickListener(this));
        emptyView.setBtnOnClickListener(new EmptyRetryListener(this,emptyView));
        ((ViewGroup)listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are dropped; the child views are
        // looked up later in onActivityCreated through getView().
        View view = View.inflate(getActivity(),R.layout.fragment_thumbnail_listview,null);

        // Registered here and removed in onDestroyView(), so results stop arriving after that.
        requestManager.addFragmentListener(this);

        return view;
    }

    /**
     * A null holder, a null item list or an empty one puts the empty view into state 3 and leaves
     * the repository unchanged; otherwise the items become the selected ids and the name the
     * current label before the adapter redraws.
     */
    public void showData(NameHolder value){
        if(value==null||value.getItems()==null||value.getItems().size()==0){
            ((EmptyView)listView.getEmptyView()).setState(3);
            return;
        }

        WallpaperRepository.getInstance().setSelectedIds(value.getItems());
        WallpaperRepository.getInstance().setCurrentLabel(value.getName());
        listView.getMultipleAdapter().notifyDataSetChanged();
    }

    public void showError() {
        ((EmptyView)listView.getEmptyView()).setState(1);
    }

    @Override
    public void onItemLoaded(NameHolder name, ResultState state){
        // Result type 1 and a null holder both go to showError, which puts the empty view into
        // state 1.
        if(state.getResultType()==1||name==null){
            showError();
            return;
        }
        showData(name);
    }

    /**
     * fragment startup
     * retrieve data
     * populate
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selection and label are reset before the new search starts, so values left by an earlier
        // search are not kept.
        WallpaperRepository.getInstance().setSelectedIds(null);
        WallpaperRepository.getInstance().setCurrentLabel(null);
        backgroundView = (ThumbnailBkg) getView().findViewById(R.id.thumbnail_bkg);
        imageWall = (ThumbnailImageWall) getView().findViewById(R.id.thumbnail_iw);
        listView = (ThumbnailListView) getView().findViewById(R.id.thumbnail_lv);
        // assemble background view
        listView.setThumbnailBkg(backgroundView);
        // assemble image wall
        listView.setThumbnailImageWall(imageWall);
        // make the list seamless
        listView.setDividerHeight(0);
        // no cache color hint
        listView.setCacheColorHint(0);
        // disable the highlight effect when selected
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // setOverScrollMode first exists at API level 9, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 9) {
            // disable the effect of over scrolling
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // header
        headerView = (ThumbnailHeaderView) View.inflate(getActivity(),
                R.layout.thumbnail_header_view, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        // The header height is half the screen width: a 1080-pixel-wide screen gives a 540-pixel
        // header.
        layoutParams.height = getResources().getDisplayMetrics().widthPixels >> 1;
        headerView.setLayoutParams(layoutParams);
        headerView.findViewById(R.id.ll_half_ball).setVisibility(View.VISIBLE);
        // assemble header view
        listView.addThumbnailHeader(headerView);
        setHeaderListener();

        // footer
        footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_listview_imagewall_footer,null,false);
        //尾项只显示加载完成
        footerView.findViewById(R.id.layout_footer).setVisibility(View.GONE);
        footerView.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);

        // assemble list
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity());
        // The adapter copies this listener into its data source only when setData runs, so it has
        // to be set before that.
        adapter.setItemListener(itemListener);
        listView.setMultipleAdapter(adapter);
        listView.setMultipleAdapterType(4);
        // assemble scroll listener
        listView.setOnScrollListener(null);
        // Runs after listView is found and placed in its layout, because the empty view is added
        // to the list's parent.
        setupEmptyView();

        // Uses the same half-width value as the header height.
        backgroundView.setup(this.getResources().getDisplayMetrics().widthPixels >> 1);
        imageWall.setThumbnailBkg(backgroundView);
        // The arguments bundle must be present and hold the "key" string; a missing bundle fails
        // here.
        String tag = getArguments().getString("key");
        // The result comes back later through onItemLoaded, which relies on the list and empty
        // view wired above.
        requestManager.requestSearch(tag);
        String imagePath = WallpaperRepository.getInstance().getImagePath();
        ImageView bkgImageView = backgroundView.getBkgImageView();
        // The repository's image path is loaded into the background view with bannerOptions, so
        // the default banner drawable shows until it loads or if it fails.
        ImageLoader.getInstance().displayImage(imagePath, bkgImageView,bannerOptions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later requestManager results no longer reach this fragment.
        requestManager.removeFragmentListener(this);
    }

}
