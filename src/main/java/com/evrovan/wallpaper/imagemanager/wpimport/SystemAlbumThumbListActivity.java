/*
 * Shows one system album as a selectable thumbnail grid and imports the selection. onCreate builds
 * the views and adapter, fills the grid from the bucket named in the intent, and prepares a
 * progress dialog. Taps on thumbnails change the shared selectionManager and, through
 * ImportCountListener, the import label and the bottom bar. Tapping the bottom layout runs an
 * ImportTask whose progress comes back to onProgress; on completion that method clears the
 * selection, reports the outcome in a toast and hands over to ImageManageActivity before
 * finishing.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.ShowAnimationListener;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.manage.SourceType;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.List;
import java.util.Locale;

public class SystemAlbumThumbListActivity extends Activity implements
        View.OnClickListener, ImportProgressListener {

    /**
     * The same object as SystemAlbumListActivity.selectionManager, so both screens read and change
     * one selection.
     */
    public static final ImportChecker selectionManager = SystemAlbumListActivity.selectionManager;

    private GridView gridView;
    private AlbumThumbAdapter adapter;
    private TextView titleView;
    /**
     * Package-private so ImportCountListener can update it.
     */
    TextView importTextView;
    private RelativeLayout bottomLayout;
    private RelativeLayout previewButton;
    RelativeLayout bottomBar;
    private RelativeLayout emptyLayout;
    private ProgressDialog progressDialog;
    /**
     * Set in onDestroy so that late progress callbacks no longer show the dialog.
     */
    private boolean destroyed = false;
    private Handler uiHandler = new Handler();
    private ImportProgressHandler importListener = new ImportProgressHandler(uiHandler, this);
    private SelectionListener selectionListener = new ImportCountListener(this);

    private ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        final String text = getString(R.string.image_manage_importing);
        // The placeholder is filled with an empty string until onProgress supplies the count.
        dialog.setMessage(String.format(Locale.CHINA, text, ""));
        return dialog;
    }

    private void initViews() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_tv);
        importTextView = (TextView) findViewById(R.id.tv_import);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);
        previewButton = (RelativeLayout) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(this);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        bottomBar.setEnabled(false);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        gridView = (GridView) findViewById(R.id.grid_view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Roughly a third of the screen width: a 1080-pixel display gives (1080 - 2) / 3 = 359.
        gridView.setMinimumWidth((dm.widthPixels - 2) / 3);

        adapter = new AlbumThumbAdapter(this);
        adapter.setCallback(selectionListener);
        gridView.setAdapter(adapter);
    }

    private void loadAlbumContents() {
        String bkId = getIntent().getStringExtra("bucket_id");
        String bkName = getIntent().getStringExtra("bucket_name");
        // The camera note toast appears only once, because the preference is cleared right after
        // it is shown.
        if ("Camera".equals(bkName)) {
            if (WallpaperPrefs.getInstance().isShowToastWhenEnterCamera()) {
                Toast.makeText(this, getString(R.string.img_sysablum_camera_note),
                        Toast.LENGTH_LONG).show();
                WallpaperPrefs.getInstance().setShowToastWhenEnterCamera(false);
            }
        }
        titleView.setText(bkName);
        // A missing bucket and an empty bucket both show the empty layout instead of the grid.
        List items = (List) selectionManager.getTagMap().get(bkId);
        if (items != null && items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            WallpaperRepository.getInstance().setCategoryList(items);
            adapter.setBucketId(bkId);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    public void updateBottomBar() {
        // Both slides move the bar 58 dp vertically over 350 ms and keep their end position
        // because of fillAfter.
        TranslateAnimation transAnimIn = new TranslateAnimation(0.0f, 0.0f,
                AppUtil.dpToPx(this, 58), 0.0f);
        TranslateAnimation transAnimOut = new TranslateAnimation(0.0f, 0.0f,
                0.0f, AppUtil.dpToPx(this, 58));
        transAnimIn.setFillAfter(true);
        transAnimIn.setDuration(350);
        transAnimOut.setFillAfter(true);
        transAnimOut.setDuration(350);
        transAnimOut.setAnimationListener(new BottomBarAnimationListener(this));
        transAnimIn.setAnimationListener(new ShowAnimationListener(bottomBar));

        // An animation starts only when the bar's visibility has to change; if the bar is already
        // in the target state, only its enabled flag is set.
        if (selectionManager.getImageCount() <= 0) {
            if(bottomBar.getVisibility() != View.GONE) {
                bottomBar.startAnimation(transAnimOut);
            } else {
                bottomBar.setEnabled(false);
            }
        } else {
            if(bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.startAnimation(transAnimIn);
            } else {
                bottomBar.setEnabled(true);
            }
        }
    }

    @Override
    public void onProgress(int importedCount, int total, int existingCount, boolean done) {
        String message = getString(R.string.image_manage_importing);
        // The shown count adds imported and already present items: 3 imported and 2 present out of
        // 10 gives " 5/10".
        String processFormat = String.format(Locale.CHINA, message,
                " " + (importedCount + existingCount) + "/" + total);
        if (!destroyed) {
            progressDialog.setMessage(processFormat);
            progressDialog.show();
        }
        if (done) {
            // On completion the dialog is closed and clearSelection runs before the grid is
            // redrawn, so the redraw reflects the cleared selection.
            progressDialog.dismiss();
            selectionManager.clearSelection();
            updateImportButton();
            adapter.notifyDataSetChanged();
            // If none were already present, the toast reports all imported. If every item was
            // already present, it shows the all-failed text. Otherwise it reports the total and the
            // present count.
            String toastMessage = existingCount == 0 ? String.format(Locale.CHINA,
                    getString(R.string.img_import_count_new_all), String.valueOf(total))
                    : (total == existingCount ? String.format(Locale.CHINA,
                            getString(R.string.img_import_count_new_all_failed),
                            String.valueOf(total)) : String.format(Locale.CHINA,
                            getString(R.string.img_import_count_new_failed),
                            String.valueOf(total), String.valueOf(existingCount)));
            // For example, with 10 in total, 0 present gives the all-new text, 10 present gives
            // the all-failed text, and 4 present gives the text filled with 10 and 4.
            Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
            // The import result screen is opened with the import source type and flag, and this
            // activity finishes so that back does not return here.
            Intent intent = new Intent(SystemAlbumThumbListActivity.this, ImageManageActivity.class);
            intent.putExtra("showtype", SourceType.IMPORT.ordinal());
            intent.putExtra("ISIMPORT", true);
            intent.putExtra("result", "");
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
        }
    }

    public void updateImportButton() {
        final String format = getString(R.string.image_import_btn_text);
        importTextView.setText(String.format(Locale.CHINA, format, selectionManager.getImageCount()));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.bottom_layout:
                // The task receives the shared selection and reports progress through
                // importListener, which was built with this activity as its progress listener.
                ImportTask importTask = new ImportTask(this, this.importListener);
                importTask.setChecker(selectionManager);
                WallpaperApplication.getStore().execute(importTask);
                String count = String.valueOf(SystemAlbumListActivity.selectionManager.getImageCount());
                Pingback.getInstance().send(125, "pic", count);
                break;
            case R.id.btn_preview:
                adapter.openPreview(selectionManager.getLastSelectedPosition());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_album_thumb_list);
        // initViews must come before loadAlbumContents, which writes to the title, grid, empty
        // layout and adapter that initViews creates.
        initViews();
        loadAlbumContents();
        // The dialog must exist before any import starts, since onProgress uses it without a null
        // check.
        progressDialog = createProgressDialog();
        // Resets the stored positions that the preview button reads through
        // getLastSelectedPosition.
        selectionManager.clearSelectedPositions();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        updateImportButton();
        updateBottomBar();
        // The count, the bar and the check marks are refreshed on every resume so they match the
        // shared selection, which other screens can change.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

}
