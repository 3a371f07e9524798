/*
 * Shows photos full screen in a ViewPager, starting at the position passed in the intent, and lets
 * the user check or uncheck the current photo for import. The photo list comes from
 * WallpaperRepository. Selections go to the selection manager taken from
 * SystemAlbumThumbListActivity, together with the position and the bucket id from the intent. The
 * bottom bar, visible only while images are selected, runs ImportTask. onProgress shows the count
 * in a dialog and, when done, clears the selection, shows a result toast and opens
 * ImageManageActivity.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.ShowAnimationListener;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.manage.SourceType;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

import java.util.List;
import java.util.Locale;

public class SystemAlbumPreviewActivity extends Activity implements View.OnClickListener, ImportProgressListener {
    private ViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;

    private ImageView checkedButton;
    int currentPosition;
    List<WallpaperInfo> photoList;
    RelativeLayout bottomLayout;
    private TextView importCountText;
    /**
     * Refers to the object held in SystemAlbumThumbListActivity.selectionManager when this
     * activity is constructed.
     */
    public ImportChecker selectionManager = SystemAlbumThumbListActivity.selectionManager;
    private ProgressDialog progressDialog;
    private String bucketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_album_preview);
        // readIntentExtras must run first, because initViews indexes photoList with
        // currentPosition.
        readIntentExtras();
        initViews();

        // bucketId is read only by the check button handler, so reading it after initViews is
        // enough.
        bucketId = getIntent().getStringExtra("current_bucket_id");
        progressDialog = createProgressDialog();
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(String.format(Locale.CHINA,
                getString(R.string.image_manage_importing), ""));
        return progressDialog;
    }

    private void initViews() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        importCountText = (TextView) findViewById(R.id.tv_import);

        checkedButton = (ImageView) findViewById(R.id.btn_checked);
        checkedButton.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new PreviewPagerAdapter(this);
        pagerAdapter.setItems(photoList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // currentPosition must be a valid index into photoList, or this throws.
        if (selectionManager.isImageChecked(photoList.get(currentPosition))) {
            setCheckedState(true);
        } else {
            setCheckedState(false);
        }

        updateImportButton();

        // Page changes go to PreviewPageListener, which is built with this activity.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new PreviewPageListener(this
    );

    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen needs them. A
        // missing current_position reads as 0.
        currentPosition = extras.getInt("current_position");
        // The list comes from the repository, not the intent, and the position is an index into
        // it.
        photoList = WallpaperRepository.getInstance().getCategoryList();
    }

    public void updateImportButton() {
        importCountText.setText(String.format(Locale.CHINA,
                getString(R.string.image_import_btn_text), (selectionManager.getImageCount())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                onBackPressed();
                break;
            }
            case R.id.btn_checked: {
                // For a checked photo, deselectImage is called and the button turns unchecked;
                // otherwise selectImage is called and the button turns checked. Both calls
                // receive the position and bucketId.
                if (selectionManager.isImageChecked(photoList.get(currentPosition))) {
                    selectionManager.deselectImage(photoList.get(currentPosition),
                            currentPosition, bucketId);
                    setCheckedState(false);
                } else {
                    selectionManager.selectImage(photoList.get(currentPosition),
                            currentPosition, bucketId);
                    setCheckedState(true);
                }
                updateImportButton();
                animateBottomLayout();
                break;
            }
            case R.id.bottom_layout: {
                // Runs the same import as the album list with this activity's selection manager.
                // The pingback tag is "preview".
                ImportTask task = new ImportTask(SystemAlbumPreviewActivity.this, importListener);

                task.setChecker(selectionManager);
                WallpaperApplication.getStore().execute(task);
                Pingback.getInstance().send(125,
                        "preview", String.valueOf(SystemAlbumListActivity.selectionManager.getImageCount()));
                break;
            }

            default:
                break;
        }
    }

    /**
     * Built during construction. ImportProgressHandler combines this main-thread Handler with this
     * activity, and ImportTask reports through it to onProgress.
     */
    Handler handler = new Handler();
    ImportProgressHandler importListener = new ImportProgressHandler(handler, this);

    @Override
    public void onProgress(int importedCount, int total, int existingCount, boolean done) {
        Logger.info("SystemAlbumPreviewActivity", "c=" + importedCount + "; t=" + total);
        String formatter = getString(R.string.image_manage_importing);
        // Shows imported plus already present over total: 4 imported, 2 present and 8 total give "
        // 6/8".
        String importMessage = String.format(Locale.CHINA, formatter, " "
                + (importedCount + existingCount) + "/" + total);
        progressDialog.setMessage(importMessage);
        progressDialog.show();
        if (done == true) {
            progressDialog.dismiss();
            selectionManager.clearSelection();
            updateImportButton();
            // The check button is re-read from the selection after clearing.
            if (selectionManager.isImageChecked(photoList.get(currentPosition))) {
                setCheckedState(true);
            } else {
                setCheckedState(false);
            }
            String msg = "";
            // existingCount is tested first, so total 0 with none present gives the all-new
            // message. Total 5 with 5 present gives the all-failed message. Any other mix shows
            // both counts.
            if (existingCount == 0) {
                msg = String.format(Locale.CHINA, getString(R.string.img_import_count_new_all), String.valueOf(total));
            } else if (total == existingCount) {
                msg = String.format(Locale.CHINA, getString(R.string.img_import_count_new_all_failed), String.valueOf(total));
            } else {
                msg = String.format(Locale.CHINA, getString(R.string.img_import_count_new_failed), String.valueOf(total), String.valueOf(existingCount));
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SystemAlbumPreviewActivity.this, ImageManageActivity.class);
            intent.putExtra("showtype", SourceType.IMPORT.ordinal());
            intent.putExtra("ISIMPORT", true);
            intent.putExtra("result", "");
            SystemAlbumPreviewActivity.this.startActivity(intent);
            SystemAlbumPreviewActivity.this.finish();
            SystemAlbumPreviewActivity.this.overridePendingTransition(R.anim.activity_in_from_left,
                    R.anim.stay);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Swaps the check button image to match the state.
     */
    public void setCheckedState(boolean checked) {
        if (checked) {
            checkedButton.setImageResource(R.drawable.preview_checked);
        } else {
            checkedButton.setImageResource(R.drawable.preview_unchecked);
        }
    }

    @Override
    protected void onResume() {
        animateBottomLayout();
        super.onResume();
    }

    /**
     * Slides the bottom bar as the album list does: hide runs on each call while nothing is
     * selected, and show runs only if the bar is not VISIBLE. Here the end of the hide animation
     * goes to HideAnimationListener.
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
        hide.setAnimationListener(new HideAnimationListener(this));
        show.setAnimationListener(new ShowAnimationListener(bottomLayout));
        if (selectionManager.getImageCount() <= 0) {
            bottomLayout.startAnimation(hide);
        } else {
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.startAnimation(show);
            }
        }
    }
}
