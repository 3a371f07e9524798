/*
 * Lists the device's photo albums and lets the user select whole albums for import. loadAlbums
 * runs ImportLoadTask on the shared executor. The results come back through onListLoaded, which
 * fills the album rows, and onMapLoaded, which passes the map to the repository and to
 * selectionManager. A swipe past a threshold on a row toggles that album in the static
 * selectionManager, and a tap opens its thumbnails. The bottom bar, shown only while something is
 * selected, runs ImportTask. Progress then arrives in onProgress, which updates a dialog and, when
 * done, opens ImageManageActivity and finishes this screen.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.ShowAnimationListener;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.manage.SourceType;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.swipelistview.SwipeListView;
import com.evrovan.wallpaper.swipelistview.SwipeListViewListener;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SystemAlbumListActivity extends Activity implements View.OnClickListener, SwipeListViewListener,
        ImportCallback, ImportProgressListener {
    RelativeLayout bottomLayout;
    private SwipeListView listView;
    private AlbumListAdapter adapter;

    private RelativeLayout emptyLayout;
    private RelativeLayout progressLayout;
    private TextView importCountText;
    /**
     * Static, so the selection outlives this activity instance and other classes can read it.
     * onCreate clears it so each new screen starts with nothing selected.
     */
    public static final ImportChecker selectionManager = new ImportChecker();

    private ProgressDialog progressDialog;

    /**
     * Set in onDestroy. onProgress checks it so that progress arriving after this screen is gone
     * does not show the dialog.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_album_list);
        selectionManager.clearSelection();
        initViews();
        progressDialog = createProgressDialog();

        loadAlbums();
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The count slot is filled with an empty string until onProgress supplies the real count.
        progressDialog.setMessage(String.format(Locale.CHINA,
                getString(R.string.image_manage_importing), ""));
        return progressDialog;
    }

    private void initViews() {
        findViewById(R.id.ib_back).setOnClickListener(this);

        // bottomLayout
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);
        importCountText = (TextView) findViewById(R.id.tv_import);

        // listView
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        listView = (SwipeListView) findViewById(R.id.list_view);
        // The swipe stops 80 dp short of the screen width: if 80 dp is 240 px on a 1080 px screen,
        // the offset is 840.
        int swipeLeftOffset = getResources().getDisplayMetrics().widthPixels - AppUtil.dpToPx(getApplicationContext(), 80);
        listView.setSwipeLeftOffset(swipeLeftOffset);
        listView.setSwipeListViewListener(this);
        listView.setAutoReturn(true);

        adapter = new AlbumListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadAlbums() {
        // The handler forwards load results to this activity as an observer. The progress layout
        // stays visible until onListLoaded hides it.
        ImportMessageHandler handler = new ImportMessageHandler();
        handler.addObserver(this);
        progressLayout.setVisibility(View.VISIBLE);
        ImportLoadTask task = new ImportLoadTask(this, handler);
        WallpaperApplication.getStore().execute(task);
    }

    /**
     * Created during construction, on the main thread, and passed with this activity to
     * ImportProgressHandler. That object is the listener each ImportTask receives, and onProgress
     * is the callback on this side.
     */
    Handler handler = new Handler();
    ImportProgressHandler importListener = new ImportProgressHandler(handler, this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                onBackPressed();

                break;
            }
            case R.id.bottom_layout: {

                // Imports everything in selectionManager and sends a pingback tagged "album" with
                // the selected count.
                ImportTask task = new ImportTask(SystemAlbumListActivity.this, importListener);
                task.setChecker(selectionManager);
                WallpaperApplication.getStore().execute(task);
                Pingback.getInstance().send(125,
                        "album", String.valueOf(selectionManager.getImageCount()));
                break;


            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Set before dismissing, so a later onProgress does not show the dialog again.
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button count, the bar and the rows on every return, so they match the
        // current selection.
        updateImportButton();
        animateBottomLayout();
        adapter.notifyDataSetChanged();
    }

    public void setAlbums(List<AlbumImage> list) {
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListLoaded(List list, int sourceType, int errorCode) {
        // A null or empty list shows the empty layout in place of the list. sourceType and
        // errorCode are not read.
        progressLayout.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            setAlbums(list);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMapLoaded(Map map, int sourceType, int errorCode) {
        // The map must be a HashMap or the cast throws. The same map goes to the repository and to
        // selectionManager.
        HashMap hashMap = (HashMap) map;
        WallpaperRepository.getInstance().setDataMap(hashMap);
        selectionManager.setTagMap(hashMap);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(SystemAlbumListActivity.this, SystemAlbumThumbListActivity.class);
        // The item's getName() goes under "bucket_id" and its getPath() under "bucket_name".
        intent.putExtra("bucket_id", adapter.getItems().get(position).getName());
        intent.putExtra("bucket_name", adapter.getItems().get(position).getPath());
        startActivity(intent);
    }


    @Override
    public void onItemSelected(int position, boolean isSelected) {

    }

    /**
     * Counts swipe-progress callbacks past the threshold. onItemToggle acts only when the count is
     * at least 1 and then resets it, so a toggle without such a swipe does nothing.
     */
    private int swipeOffsetCount = 0;

    @Override
    public void onSwipeStart() {
    }

    @Override
    public void onSwipeOpen() {
    }

    @Override
    public void onSwipeClose() {
    }

    @Override
    public void onSwipeStartDrag() {
    }

    @Override
    public void onSwipeEndDrag() {
    }

    @Override
    public void onSwipeProgress(int position, float progress) {
        // Counts only progress below minus a third of 80 dp in px, using integer division: if 80
        // dp is 240 px, the threshold is -80.
        if (progress < 1 && progress < -(AppUtil.dpToPx(this, 80) / 3)) {
            swipeOffsetCount++;
        }
    }

    @Override
    public void onItemClose(int position) {
    }


    @Override
    public void onItemChoiceChanged(int position, boolean isChecked) {

    }


    @Override
    public void onProgress(int importedCount, int total, int existingCount, boolean done) {
        // The count shown is imported plus already present over the total. Example: 6 imported, 1
        // already present, 10 total gives " 7/10".
        String formatter = getString(R.string.image_manage_importing);
        String importMessage = String.format(Locale.CHINA, formatter, " " + (importedCount + existingCount)
                + "/"
                + total);
        if (!destroyed) {
            progressDialog.setMessage(importMessage);
            progressDialog.show();
        }
        // On completion the selection is cleared and one of three toasts is chosen: all imported,
        // all present, or the total with the present count. Example: total 10, existingCount 3
        // picks the last. This screen then hands over to ImageManageActivity and finishes.
        if (done == true) {
            progressDialog.dismiss();
            selectionManager.clearSelection();
            // The button and rows are refreshed after clearing, so they show no selection before
            // this screen is left.
            updateImportButton();
            adapter.notifyDataSetChanged();
            String msg = "";
            if (existingCount == 0) {
                msg = String.format(Locale.CHINA, getString(R.string.img_import_count_new_all), String.valueOf(total));
            } else if (total == existingCount) {
                msg = String.format(Locale.CHINA, getString(R.string.img_import_count_new_all_failed), String.valueOf(total));
            } else {
                msg = String.format(Locale.CHINA, getString(R.string.img_import_count_new_failed), String.valueOf(total), String.valueOf(existingCount));
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SystemAlbumListActivity.this, ImageManageActivity.class);
            // showtype carries the ordinal of SourceType.IMPORT, and ISIMPORT is true.
            intent.putExtra("showtype", SourceType.IMPORT.ordinal());
            intent.putExtra("ISIMPORT", true);
            intent.putExtra("result", "");
            SystemAlbumListActivity.this.startActivity(intent);
            SystemAlbumListActivity.this.finish();
            SystemAlbumListActivity.this.overridePendingTransition(R.anim.activity_in_from_left,
                    R.anim.stay);
        }
    }

    public void updateImportButton() {
        // Formats the selected image count into the bottom button text.
        importCountText.setText(String.format(Locale.CHINA,
                getString(R.string.image_import_btn_text), (selectionManager.getImageCount())));
    }

    /**
     * Slides the bottom bar 58 dp over 350 ms, and fillAfter keeps it at the end position. With no
     * images selected, the hide animation runs on every call. Otherwise the show animation runs
     * only when the bar is not already VISIBLE.
     */
    public void animateBottomLayout() {
        TranslateAnimation show = new TranslateAnimation(0,
                0, AppUtil.dpToPx(this, 58), 0);
        TranslateAnimation hide = new TranslateAnimation(0,
                0, 0, AppUtil.dpToPx(this, 58));
        show.setFillAfter(true);
        show.setDuration(350);
        hide.setFillAfter(true);
        hide.setDuration(350);
        hide.setAnimationListener(new HideOnAnimationEndListener(this));
        show.setAnimationListener(new ShowAnimationListener(bottomLayout));
        if (selectionManager.getImageCount() <= 0) {
            bottomLayout.startAnimation(hide);
        } else {
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.startAnimation(show);
            }
        }
    }

    @Override
    public void onListScrolled() {
    }

    @Override
    public int getSwipeType(int position) {
        // Returns -1 for every row.
        return -1;
    }

    @Override
    public void onSwipeItemRangeChanged(int position, int offset, boolean canClose) {

    }

    @Override
    public void onItemToggle(int position) {
        // Toggles the whole album as a tag keyed by its name. Pingback 124 is sent only when
        // selecting.
        if (swipeOffsetCount >= 1) {
            AlbumImage albumImage = adapter.getItems().get(position);

            if (selectionManager.isTagChecked(albumImage)) {
                selectionManager.deselectTag(albumImage, albumImage.getName());
            } else {
                selectionManager.applyTag(albumImage, albumImage.getName());
                Pingback.getInstance().send(124);
            }
            animateBottomLayout();
            adapter.notifyDataSetChanged();
            updateImportButton();
            swipeOffsetCount = 0;
        }
    }

    @Override
    public void onItemSwipeChanged(int position, boolean direction) {

    }

    @Override
    public void onItemReleased(int position, boolean direction) {

    }

    @Override
    public void onItemsDismissed(int[] positions) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
