/*
 * Settings screen. It shows rows for cache clearing, shake sensitivity, account binding, about,
 * the push switch, device management and the image storage location, and each row's click
 * behaviour lives in a separate listener class built with this activity. It also registers itself
 * with the application's image manager as a DownloadListener. Progress and failure of moving
 * stored images between storage locations arrive in onFinished and onFailed, which update the
 * saved path and the status text. The registration is removed in onDestroy. Several fields are
 * package-visible so those listener classes can read and change them.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.DownloadListener;
import com.evrovan.wallpaper.imagemanager.FileMigrationTask;
import com.evrovan.wallpaper.imagemanager.ImageItem;
import com.evrovan.wallpaper.imagemanager.ListenerHandler;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.StorageUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Class WpSettingActivity.
 */
public class WpSettingActivity extends Activity implements DownloadListener {

    /**
     * Id passed to onCreateDialog; the value 1 selects the logout confirmation dialog.
     */
    private final int DIALOG_LOGOUT = 1;

    private RelativeLayout clearCacheLayout;
    private SwitchButton pushSwitch;
    RelativeLayout weiboLayout;
    private RelativeLayout pushLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout deviceLayout;
    private RelativeLayout imagePathLayout;
    private TextView pathStateText;
    /**
     * Kept so a back press can cancel a cache clear that is still running.
     */
    ClearCacheTask clearCacheTask;
    /**
     * onMoveConfirmed acts only while this is true and resets it after one attempt.
     */
    boolean moving;
    private ListenerHandler imageManager;
    /**
     * Source of the storage choices; onMoveConfirmed reads its data to find the selected entry and
     * its counterpart.
     */
    FileChooserAdapter pathProvider;
    /**
     * Volatile, so a write from any thread is visible to the others.
     */
    volatile boolean clearing = false;

    /**
     * Linear mapping from seek bar progress to shake accuracy: progress 10 gives 1.5, progress 0
     * gives 0.
     */
    float progressToRatio(int progress) {
        return 0.15f * progress;
    }

    /**
     * Inverse of progressToRatio, truncated toward zero: a saved ratio of 1.6 gives 1.6 / 0.15 =
     * 10.67, which becomes progress 10.
     */
    private int ratioToProgress(float ratio) {
        return (int) (ratio / 0.15);
    }

    /**
     * Builds one ImageItem per storage root from StorageUtil and marks the one that exactly
     * matches the saved image path as selected. The root equal to StorageUtil's external storage
     * path becomes type 0, with the phone title and WallpaperCacheUtil's directory. Every other
     * root becomes type 1, with the card title and a fixed folder under the root plus the relative
     * cache path. The context argument is used only for titles; the roots come from the
     * application context.
     */
    List buildPathList(Context context) {

        List treeList = new ArrayList();
        List myList = StorageUtil.getStoragePaths(getApplicationContext());
        for (int i=0; i<myList.size(); i++) {
            ImageItem tree = new ImageItem();
            String path = (String)myList.get(i);
            tree.path = path;
            if (path.equals(WallpaperPrefs.getInstance().getImagePath())) {
                tree.selected = true;
            }
            else {
                tree.selected = false;
            }

            if (path.equals(StorageUtil.getExternalStoragePath())) {
                tree.storageType = 0;
                tree.title = context.getString(R.string.setting_iamge_path_mobile);
                tree.dir = WallpaperCacheUtil.getExternalDir();
                // When no external directory is available, absolutePath is left unset, but the
                // item is still listed.
                if (null != tree.dir) {
                    tree.absolutePath = tree.dir.getAbsolutePath();
                }
                treeList.add(tree);
            }
            else {
                tree.storageType = 1;
                tree.title = context.getString(R.string.setting_iamge_path_sdcard);
                String relativePath = StorageUtil.getRelativeCachePath(this);
                // A removable root with an empty relative cache path is left out, so the list can
                // be shorter than the number of roots.
                if (!TextUtils.isEmpty(relativePath)) {
                    tree.dir = new File(path + relativePath + "/Sogou-Wallpaper");
                    if (null != tree.dir) {
                        tree.absolutePath = tree.dir.getAbsolutePath();
                    }
                    treeList.add(tree);
                }
            }
        }

        return treeList;
    }

    private void setupAboutClick() {
        aboutLayout.setOnClickListener(new AboutClickListener2(this));
    }

    /**
     * Handles confirming a storage move. Entry i is paired with entry size-1-i; with two entries
     * the first pairs with the second and the second with the first, and a single entry pairs with
     * itself. Only the first selected entry is processed, then the loop breaks. When no move is
     * pending or there is no adapter, the method only dismisses the dialog; during a move it
     * leaves the dialog open.
     */
    void onMoveConfirmed(final DialogInterface dialog) {
        if (moving && pathProvider != null) {

            List data = pathProvider.getData();

            for (int i = 0; i < data.size(); i++) {
                if (((ImageItem) data.get(i)).selected) {
                    File fromDir = ((ImageItem) data.get(i)).dir;
                    File toDir = ((ImageItem) data.get(data.size() - 1 - i)).dir;

                    // Both directories are created if missing before their existence is checked
                    // again below.
                    if (!toDir.exists()) {
                        toDir.mkdirs();
                    }
                    if (!fromDir.exists()) {
                        fromDir.mkdirs();
                    }
                    // Existence is checked again because mkdirs can fail, for example on a storage
                    // card that is not mounted. The counterpart directory is checked first, so
                    // when it is missing the toast names the counterpart's storage.
                    if (toDir.exists()) {
                        if (fromDir.exists()) {
                            // The saved path is switched to the selected entry before the
                            // migration starts, and the path row is disabled until
                            // refreshPathState finds the migration has stopped.
                            WallpaperPrefs.getInstance().setImagePath(((ImageItem) data.get(i)).path);
                            FileMigrationTask fmt = new FileMigrationTask(getApplicationContext(), imageManager, toDir, fromDir);
                            WallpaperApplication.getStore().execute(fmt);
                            imagePathLayout.setEnabled(false);
                            if (((ImageItem) data.get(i)).storageType == 0) {
                                // The pingback code depends on the selected entry's storage type:
                                // 112 for type 0 and 113 for type 1.
                                Pingback.getInstance().send(112);
                            } else {
                                Pingback.getInstance().send(113);
                            }
                        } else {

                            // The toast names internal or removable storage depending on whether
                            // that entry's path equals the primary external storage directory.
                            if(((ImageItem) data.get(i)).path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
                                Toast.makeText(this, getString(R.string.setting_path_inner_card_nomounted), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(this, getString(R.string.setting_path_ext_card_nomounted), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {

                        if(((ImageItem) data.get(data.size() - 1 - i)).path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
                            Toast.makeText(this, getString(R.string.setting_path_inner_card_nomounted), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(this, getString(R.string.setting_path_ext_card_nomounted), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
            // Reset after one attempt whatever happened, so confirming again has no effect until a
            // move is requested again.
            moving = false;
        }
        else {
            dialog.dismiss();
        }
    }

    /**
     * The switch starts from the saved push preference; PushSwitchListener handles later changes.
     */
    private void setupPush() {
        pushSwitch.setChecked(WallpaperPrefs.getInstance().getPushSwicth());
        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
    }

    private void setupDeviceManage() {
        deviceLayout.setOnClickListener(new ManageDevicesClickListener(this));
    }

    /**
     * The status shows the phone label only when the saved path equals the primary external
     * storage path; any other value, null included, shows the card label. The row stays disabled
     * while FileMigrationTask.running is set, which keeps a second move from starting during one.
     */
    private void refreshPathState() {
        String path = WallpaperPrefs.getInstance().getImagePath();
        if (Environment.getExternalStorageDirectory().getAbsolutePath().equals(path)) {
            pathStateText.setText(R.string.setting_iamge_path_mobile);
        }
        else {
            pathStateText.setText(R.string.setting_iamge_path_sdcard);
        }
        if (FileMigrationTask.running.get()) {
            imagePathLayout.setEnabled(false);
        }
        else {
            imagePathLayout.setEnabled(true);
        }
    }

    private void setupImagePath() {
        refreshPathState();
        imagePathLayout.setOnClickListener(new ImagePathClickListener(this));
    }

    boolean cacheSizeShown = false;
    private void setupClearCache() {
        // The CacheSizeTask starts with argument 0 before the click is wired, so the cache size
        // begins loading as soon as the screen opens.
        new CacheSizeTask(this).execute(0);
        clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
    }

    /**
     * The state icon is shown when no access token is saved (empty or null) and the nickname when
     * one is; the click listener receives both views.
     */
    @SuppressWarnings("deprecation")
    private void setupWeibo() {
        ImageView stateTextView = (ImageView) weiboLayout.findViewById(R.id.iv_state);
        TextView nickTextView = (TextView) weiboLayout.findViewById(R.id.tv_nick);
        if (TextUtils.isEmpty(WallpaperPrefs.getInstance().getSinaAccessToken())) {
            stateTextView.setVisibility(View.VISIBLE);
            nickTextView.setVisibility(View.GONE);
        } else {
            stateTextView.setVisibility(View.GONE);
            nickTextView.setVisibility(View.VISIBLE);
            nickTextView.setText(WallpaperPrefs.getInstance().getSinaNick());
        }
        weiboLayout.setOnClickListener(new CacheClearCheckListener(this, stateTextView, nickTextView));
    }

    private void setupShakeSeekBar(){

        SeekBar seek = (SeekBar)findViewById(R.id.accuracy_shake);
        // The saved ratio is turned back into progress: for example, 0.9 / 0.15 = 6, so a saved
        // 0.9 puts the bar at 6.
        seek.setProgress(ratioToProgress(WallpaperPrefs.getInstance().getShakeAccuracy()));
        seek.setOnSeekBarChangeListener(new WpSeekBarListener(this));
    }

    /**
     * Progress callback during a move: the status reads now/total through the format string, so 3
     * of 10 shows "3/10". The move counts as finished when now equals total or why is "over",
     * "zero" or "break". The saved path is then looked up among the storage options, and
     * refreshPathState replaces the progress text and re-enables the row once FileMigrationTask is
     * no longer running.
     */
    @Override
    public void onFinished(int now, int total, String why) {

        String value = String.valueOf(now) + "/" + String.valueOf(total);
        String text = String.format(Locale.CHINA, getString(R.string.setting_path_moving_progress), value);
        pathStateText.setText(text);
        if (total == now || "over".equals(why) || "zero".equals(why) || "break".equals(why)) {
            List paths = StorageUtil.getStorageOptions(this);
            for (int i = 0; i < paths.size(); i++) {
                ImageItem item = (ImageItem) paths.get(i);
                if (item.path.equals(WallpaperPrefs.getInstance().getImagePath())) {
                    WallpaperPrefs.getInstance().setImagePath(item.path);
                    break;
                }
            }
            refreshPathState();
        }
    }

    /**
     * On failure, a no-space toast is shown and the saved path is switched to the option mirrored
     * from the current one (index size-1-i), so with two options it moves to the other storage;
     * the row is then refreshed.
     */
    @Override
    public void onFailed(int successCount, int errorCount, String why) {
        Toast.makeText(this, getString(R.string.setting_path_target_card_nospace), Toast.LENGTH_SHORT).show();

        List paths = StorageUtil.getStorageOptions(this);
        for (int i = 0; i < paths.size(); i++) {
            ImageItem item = (ImageItem) paths.get(i);
            if (item.path.equals(WallpaperPrefs.getInstance().getImagePath())) {
                WallpaperPrefs.getInstance().setImagePath(((ImageItem) paths.get(paths.size() - 1 - i)).path);
                break;
            }
        }
        refreshPathState();
    }


    /**
     * Every activity result is passed on to the ShareManager singleton after the platform's own
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Views are looked up and the shared row layouts are given their titles before the setup
	 * methods run, because those methods use the views.
	 */
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_setting);
        Logger.info("DD", "Enter setting page");
        imageManager = WallpaperApplication.getImageManager();
        imageManager.addListener(this);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.i_clear_cache);
        weiboLayout = (RelativeLayout) findViewById(R.id.i_sina_account);
        pushLayout = (RelativeLayout) findViewById(R.id.i_push);
        aboutLayout = (RelativeLayout) findViewById(R.id.i_abount);
        deviceLayout = (RelativeLayout) findViewById(R.id.i_device_manage);
        imagePathLayout = (RelativeLayout) findViewById(R.id.i_image_path);
        pushSwitch = (SwitchButton) findViewById(R.id.push_swicth);
        ((TextView) weiboLayout.findViewById(R.id.tv_title)).setText(R.string.sina_weibo_bind);
        ((TextView) aboutLayout.findViewById(R.id.tv_title)).setText(R.string.about);
        ((TextView) pushLayout.findViewById(R.id.tv_title)).setText(R.string.push);
        ((TextView) deviceLayout.findViewById(R.id.tv_title)).setText(R.string.setting_devices_manage);
        ((TextView) imagePathLayout.findViewById(R.id.tv_title)).setText(R.string.setting_image_path);
        // Must be assigned before setupImagePath, which writes to it through refreshPathState.
        pathStateText = (TextView) findViewById(R.id.tv_path_state);
        setupClearCache();
        setupShakeSeekBar();
        setupWeibo();
        setupAboutClick();
        setupPush();
        setupDeviceManage();
        setupImagePath();

        /*
         * 取消按钮 */
        ImageButton cancelBtn = (ImageButton) findViewById(R.id.ib_back);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Only DIALOG_LOGOUT is built here: the positive button runs LogoutClickListener and the
     * negative button IgnoreDialogClickListener. Any other id goes to the platform default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_LOGOUT) {
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.logout_title)
                    .setMessage(R.string.query_logout)
                    .setPositiveButton(R.string.logout_title, new LogoutClickListener(this)).setNegativeButton(R.string.cancel, new IgnoreDialogClickListener(this)).create();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared image manager's listeners, so the manager no
        // longer holds a reference to the destroyed screen.
        if(imageManager!=null){
            imageManager.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean handled;
        // Only the first back-key event (repeat count 0) closes the screen: any cache clear is
        // cancelled first, then the activity finishes with a slide-right transition. Held-down
        // repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (clearCacheTask != null) {
                clearCacheTask.cancel(true);
            }
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume re-enables the path row if a move finished while the screen
        // was in the background.
        refreshPathState();
    }

}
