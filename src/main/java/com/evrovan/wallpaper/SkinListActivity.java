/*
 * Shows a grid of skins fetched on a worker thread. loadData starts a SkinListLoader with action
 * 1, or action 2 when forcing a refresh, and hands it the activity's handler. handleLoadResult
 * receives a list with the action that produced it, and either fills the adapter or falls back to
 * the other action. The HAS_UPDATE extra decides which action runs first, and the empty view
 * offers a refresh button.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.evrovan.wallpaper.lock.SkinListAdapter;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.List;

public class SkinListActivity extends Activity implements View.OnClickListener {

    private static final String TAG = SkinListActivity.class.getSimpleName();

    private ProgressBar progressBar;
    private EmptyView noDataView;
    private GridView gridView;
    private SkinListAdapter adapter;

    long timeStamp;
    /**
     * From the HAS_UPDATE extra; it picks the first action in onCreate and flips the fallback
     * order in handleLoadResult.
     */
    boolean hasUpdate;

    private void initViews() {
        findViewById(R.id.ib_back).setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        noDataView = (EmptyView) findViewById(R.id.no_data_view);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setHorizontalSpacing(AppUtil.dpToPx(this, 0));
        gridView.setOnItemClickListener(null);
        adapter = new SkinListAdapter(this, gridView, null);
        gridView.setAdapter(adapter);

        // 设置无数据或无网的刷新按钮的点击事件
        noDataView.setBtnOnClickListener(new SkinListRefreshListener(this));
    }

    private void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    private Handler handler = new SkinListHandler(this);

    /**
     * Each call starts a new thread, so overlapping calls run overlapping loads.
     */
    final void loadData(boolean forceRefreshing) {
        new Thread(new SkinListLoader(this, handler, forceRefreshing ? 2 : 1)).start();
    }

    /**
     * An empty or null list falls back to the other action once before giving up. With hasUpdate
     * true, onCreate asks for action 2; an empty result calls loadData(false), and an empty action
     * 1 then shows state 3 of the empty view. With hasUpdate false the chain runs action 1, then
     * action 2, then the empty view. An unknown action with no data leaves the views unchanged.
     */
    final void handleLoadResult(List infos, int action) {
        if (infos == null || infos.size() == 0) {
            switch (action) {
                case 1:
                    if (hasUpdate) {
                        setLoadingVisible(false);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setState(3);
                    } else {
                        loadData(true);
                    }
                    break;

                case 2:
                    if (hasUpdate) {
                        loadData(false);
                    } else {
                        setLoadingVisible(false);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setState(3);
                    }
                    break;

                default:
                    break;
            }
            return;
        }

        // The empty view goes INVISIBLE rather than GONE, so it keeps its space in the layout.
        setLoadingVisible(false);
        noDataView.setVisibility(View.INVISIBLE);
        adapter.setData(infos);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_list);

        hasUpdate = getIntent().getBooleanExtra("HAS_UPDATE", false);
        timeStamp = getIntent().getLongExtra("TIME_STAMP", 0);

        initViews();
        setLoadingVisible(true);
        loadData(hasUpdate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }
}
