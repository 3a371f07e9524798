/*
 * Shows keyword search results in a list built in code. onCreateView creates the ListView, a
 * load-complete footer, the adapter and an empty view. onActivityCreated then registers the
 * fragment as an ItemCallback with ImageRequestManager and calls reloadData, which clears the
 * repository selection and requests a search for the "key" argument. The result comes back through
 * onItemLoaded, which either sets an empty-view state or stores the items and label in
 * WallpaperRepository and refreshes the adapter. Tapping an item opens the preview activity at
 * that item's index.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.mainUiMechanism.callback.ItemCallback;
import com.evrovan.wallpaper.model.NameHolder;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.PreviewType;

/**
 * 对关键字搜索结果的处理
 */
public class SearchResultFragment extends Fragment implements ItemCallback, ItemClickListener {
    private MultiTypeAdapter adapter;
    private EmptyView emptyView;
    private LinearLayout footerView;
    private ImageRequestManager dataManager = new ImageRequestManager();

    private ListView listView = null;

    /**
     * Inflated with listView only to get layout parameters, then added to the container passed to
     * onCreateView and set as the list's empty view, so the list shows it while it has no rows.
     */
    private void addEmptyView(ViewGroup viewGroup) {
        emptyView = (EmptyView) getActivity().getLayoutInflater().inflate(R.layout.view_image_list_empty, listView, false);
        emptyView.setOnClickListener(new EmptyViewClickListener2(this));
        emptyView.setBtnOnClickListener(new RetryClickListener2(this));
        viewGroup.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(Color.WHITE);
        listView.setSelector(new ColorDrawable(0));
        listView.setDividerHeight(0);
        // The footer shows only the load-complete text. It is hidden during reloadData and shown
        // once non-empty results arrive.
        footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_listview_imagewall_footer, null, false);
        footerView.findViewById(R.id.layout_footer).setVisibility(View.GONE);
        footerView.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);

        adapter = new MultiTypeAdapter(getActivity());
        adapter.setItemListener(this);
        adapter.setData(ListItemDelegateFactory.createAdapter(2));
        listView.setAdapter(adapter);
        addEmptyView(container);

        return listView;
    }

    @Override
    public void onItemClick(int type, Object item) {
        PreviewRequest request = (PreviewRequest) item;
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra("type", PreviewType.MY_SEARCH_OR_CATE);
        intent.putExtra("index", request.index);
        intent.putExtra("search", true);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
    }

    @Override
    public void onItemLoaded(NameHolder label, ResultState state) {
        if (state.getResultType() == 6) {
            ((EmptyView) listView.getEmptyView()).setState(2);
        } else {
            if (null == label || null == label.getItems() || label.getItems().size() == 0) {
                ((EmptyView) listView.getEmptyView()).setState(3);
            } else {
                WallpaperRepository.getInstance().setSelectedIds(label.getItems());
                WallpaperRepository.getInstance().setCurrentLabel(label.getName());
                adapter.notifyDataSetChanged();
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 注册监听并开始加载搜索结果
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dataManager.addFragmentListener(this);
        // onCreateView runs before this in the fragment lifecycle, so emptyView, adapter and
        // footerView, which reloadData uses, already exist.
        reloadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener list is static, so without this it would keep the fragment and keep
        // delivering results to its removed views.
        dataManager.removeFragmentListener(this);
    }

    public void reloadData() {
        emptyView.setState(0);

        // Clearing the selection before the request means the adapter shows no rows until a new
        // result is stored.
        WallpaperRepository.getInstance().setSelectedIds(null);
        WallpaperRepository.getInstance().setCurrentLabel(null);
        adapter.notifyDataSetChanged();
        footerView.setVisibility(View.GONE);

        // Requires a "key" argument. The same token is also stored on the application.
        String token = getArguments().getString("key");
        dataManager.requestSearch(token);
        WallpaperApplication.getInstance().setToken(token);
    }
}
