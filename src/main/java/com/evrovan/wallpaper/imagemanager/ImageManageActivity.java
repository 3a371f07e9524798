/*
 * Shows one tab of the user's managed wallpapers (download, scan, auto-change, zhushou or import),
 * chosen from the launching intent, as a thumbnail list with an edit mode for selecting and
 * deleting items. onCreate builds the views, reads the intent (which may queue a bind task and a
 * scan download from a link), registers with the application's shared MessageDispatcher and a
 * broadcast receiver, then starts the list load, whose results come back through loaderCallback.
 * Edit state lives in the static editMode and selectionManager, which the adapter and listeners
 * share; onCreate and onDestroy reset both. Download and bind callbacks update the scan list in
 * place or reload the other tabs, then leave edit mode.
 */
package com.evrovan.wallpaper.imagemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.wpimport.SelectionManager;
import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.PreviewType;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.evrovan.wallpaper.wp_source.WallpaperSourceStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ImageManageActivity extends Activity implements View.OnClickListener, WallpaperLoadListener, ImageManagerListener {
    static final String TAG = ImageManageActivity.class.getSimpleName();

    // 0-normal mode; 1-edit mode
    public static int editMode = 0;
    /**
     * Static, so the selection outlives a single instance. Its size picks between the select-all
     * and unselect-all buttons, drives the bottom bar's slide animation and goes into the delete
     * labels. onCreate, enterEditMode, exitEditMode and onDestroy all clear it.
     */
    public static final SelectionManager selectionManager = new SelectionManager();

    // list type: one of the image_manage_list_type_my_* ids
    int showType;
    /**
     * Entry-point code passed to handleEntryPoint: 20 for links with the app's own scheme,
     * otherwise the "flytag" extra, which is read only when the showtype extra is 2.
     */
    private int flyTag;
    boolean initialized = true;
    private ImageEventHandler bindHelper;
    /**
     * Written by parseBindParams; onBindSuccess reads its pname, so a bind result depends on
     * handleIntent having parsed the link data first.
     */
    private BindInfo bindInfo;
    /**
     * The application's shared dispatcher, used for downloads started by downloadFlyItem;
     * onDestroy removes this activity from its listeners.
     */
    MessageDispatcher taskManager;
    /**
     * Built once in onCreate by createDeleteProgressDialog.
     */
    ProgressDialog deleteDialog;

    private ImageActionListener adapterListener = new ImageItemListener(this);
    ThumbnailGridAdapter adapter;

    private TextView titleView;
    private TextView cancelButton;
    private ImageView backImage;
    private ImageView backButton;
    private TextView editButton;
    private TextView checkAllButton;
    private TextView checkButton;
    private TextView emptyNoteView;

    ListView listView;
    ProgressBar progressBar;
    RelativeLayout emptyLayout;
    RelativeLayout bottomLayout;
    private TextView importText;
    private EmptyRetryClickListener updateReceiver;

    List items;
    List tempList;
    /**
     * Selected sources left over after showImportTagDialog drops the ones whose item kind is
     * absent from the list.
     */
    ArrayList filteredList;
    /**
     * Receives the results of every list request made by loadList, the scan refetches and the
     * SD-card callbacks.
     */
    ThumbnailRefreshCallback loaderCallback = new ThumbnailRefreshCallback(this);
    /**
     * Passed to ImageLoaderStarter.loadImages when the import tab opens in import mode.
     */
    private Handler handler = new ImageListHandler(this);

    private ThumbnailEmptyClickListener networkReceiver;

    /**
     * Syncs the title-bar buttons and bottom bar with editMode. It needs initViews to have created
     * the adapter. In edit mode the label shows the selection count and animateBottomBar slides
     * the bar in or out.
     */
    final void refreshViews() {
        if (editMode == 0) {
            backButton.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            checkAllButton.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.GONE);
            bottomLayout.setEnabled(false);
            // With no items the edit button is hidden, so edit mode can't be entered on an empty
            // list.
            if (adapter.getItems().size() == 0) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        } else {
            backButton.setVisibility(View.GONE);
            backImage.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);

            // 已经选中了所有的item, 显示取消；非全选中状态取消不显示
            if (adapter.getItems().size() == selectionManager.size()) {
                checkAllButton.setVisibility(View.GONE);
                checkButton.setVisibility(View.VISIBLE);
                Logger.info(TAG, "mList=" + adapter.getItems().size() + ";" + selectionManager.size());
            } else {
                checkAllButton.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
            }

            // Locale.CHINA fixes number formatting of the count, whatever the device locale.
            importText.setText(String.format(Locale.CHINA, getString(R.string.image_delete_btn_text), selectionManager.size()));
            animateBottomBar();
        }
    }

    /**
     * Slides the bottom bar 58dp up into view or down out of view over 350ms. fillAfter keeps it
     * at the end position. With no selection it slides down only if it isn't already GONE,
     * otherwise it just stays disabled. With a selection it slides up only if it isn't already
     * VISIBLE, otherwise it is just enabled. The show and hide listeners act when the animation
     * ends.
     */
    final void animateBottomBar() {
        TranslateAnimation upAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, AppUtil.dpToPx(this, 58), Animation.ABSOLUTE, 0);
        TranslateAnimation downAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, AppUtil.dpToPx(this, 58));
        upAnim.setFillAfter(true);
        upAnim.setDuration(350);
        downAnim.setFillAfter(true);
        downAnim.setDuration(350);
        downAnim.setAnimationListener(new HideAnimationListener(this));
        upAnim.setAnimationListener(new ShowAnimationListener(bottomLayout));
        if (selectionManager.size() <= 0) {
            if (bottomLayout.getVisibility() != View.GONE) {
                bottomLayout.startAnimation(downAnim);
            } else {
                bottomLayout.setEnabled(false);
            }
        } else {
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.startAnimation(upAnim);
            } else {
                bottomLayout.setEnabled(true);
            }
        }
    }

    // 根据入口点进入Activity进行处理
    private void handleEntryPoint(int fly_tag) {
        // Cases 16, 17, 18 and 20 only log. Case 19 (opened from a notification) also clears the
        // application's pushLaunched flag and registers this activity with the application;
        // onDestroy undoes that through removeActivity.
        switch (fly_tag) {
            case 16:
                Logger.debug(TAG, "Scan success and into this page");
                break;
            case 17:
                Logger.debug(TAG, "Scan page and click prewview view and into this page");
                break;
            case 18:
                Logger.debug(TAG, "manage page click fly and into this page");

                break;
            case 19:
                Logger.debug(TAG, "Click notification and into this page");
                ((WallpaperApplication) getApplicationContext()).pushLaunched = false;
                ((WallpaperApplication) getApplicationContext()).addActivity(this);
                break;
            case 20:
                Logger.debug(TAG, "Web clicked and into this page");
                // handleIntent has already queued the link's bind; a second one would store the
                // PC twice.
                break;
            default:
                break;
        }
    }

    // 创建跳转到预览界面的Intent
    Intent createPreviewIntent(int index) {
        // The index extra is the tapped position and the type extra is the PreviewType matching
        // the current tab. A showType matching no case leaves out the type extra.
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("index", index);

        switch (showType) {

            case R.id.image_manage_list_type_my_down:
                intent.putExtra("type", PreviewType.MY_DOWNLOAD);
                break;
            case R.id.image_manage_list_type_my_scan:
                intent.putExtra("type", PreviewType.MY_SCAN);
                break;
            case R.id.image_manage_list_type_my_auto:
                intent.putExtra("type", PreviewType.MY_AUTO_CHANGE);
                break;
            case R.id.image_manage_list_type_my_zhushou:
                intent.putExtra("type", PreviewType.MY_ZHUSHOU);
                break;
            case R.id.image_manage_list_type_my_import:
                intent.putExtra("type", PreviewType.MY_IMPORT);
                break;
        }

        return intent;
    }

    private BindInfo parseBindParams(String flyTrgUrl) {
        BindInfo info = new BindInfo();
        String[] outTemp = flyTrgUrl.split("\\?");
        String args = outTemp.length > 1 ? outTemp[1] : "";
        String[] params = args.split("\\&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].contains("pid=")) {
                StringBuilder s = new StringBuilder(params[i]);
                s.delete(0, 4);
                info.pid = s.toString();
            }
            if (params[i].contains("pn=")) {
                StringBuilder s = new StringBuilder(params[i]);
                s.delete(0, 3);
                info.pname = s.toString();
            }
            if (params[i].contains("owp_id=")) {
                StringBuilder s = new StringBuilder(params[i]);
                s.delete(0, 7);
                info.owpId = s.toString();
            }
            // Runs on every piece, so the default name fills in until a pn= piece arrives, and a
            // later pn= still overwrites it. onBindSuccess compares against this same default
            // string.
            if (info.pname == null || "".equals(info.pname)) {
                info.pname = getString(R.string.fly_trans_bind_default_pc_name);
            }
            info.cid = WallpaperPrefs.getInstance().getClientId();
            info.serialHash = AppUtil.getDeviceSerialHash();
        }

        this.bindInfo = info;
        return info;
    }

    /**
     * Marks which getCount values 0 to 4 occur among the items. It then loads the selected sources
     * and removes the one with class id 97, 96, 98 or 95 when no item has count 0, 1, 2 or 3
     * respectively. The dialog appears only when an item has count 4, no source with id 94 remains
     * selected, and the preference still allows it.
     */
    void showImportTagDialog(List items) {
        if (items == null) {
            return;
        }
        boolean hasDownload = false, hasAuto = false, hasScan = false, hasZhushou = false, hasImport = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            WallpaperItem dl = (WallpaperItem) items.get(i);
            switch (dl.getCount()) {
                case 0:
                    hasDownload = true;
                    break;
                case 1:
                    hasAuto = true;
                    break;
                case 2:
                    hasScan = true;
                    break;
                case 3:
                    hasZhushou = true;
                    break;
                case 4:
                    hasImport = true;
                    break;
                default:
                    break;
            }
        }
        WallpaperSourceStore classManager = new WallpaperSourceStore();
        this.filteredList = classManager.getSelectedSources();
        // A null source list ends here, so no dialog is shown.
        if (this.filteredList == null) {
            return;
        }
        boolean localAdd = false;
        Iterator iterator = this.filteredList.iterator();
        while (iterator.hasNext()) {
            ClassItem item = (ClassItem) iterator.next();
            if ("97".equals(item.classId) && !hasDownload) {
                // Removal goes through the iterator, so it edits the list returned by
                // getSelectedSources while it is being walked, without a
                // ConcurrentModificationException.
                iterator.remove();
            } else if ("96".equals(item.classId) && !hasAuto) {
                iterator.remove();
            } else if ("98".equals(item.classId) && !hasScan) {
                iterator.remove();
            } else if ("95".equals(item.classId) && !hasZhushou) {
                iterator.remove();
            } else if ("94".equals(item.classId)) {
                localAdd = true;
            }
        }

        if (!localAdd && hasImport) {
            if (WallpaperPrefs.getInstance().isShowImportSuccessdDialog()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.import_tag_noti_layout,
                        (ViewGroup) findViewById(R.id.layout_root));
                builder.setView(layout);
                AlertDialog dialog = builder.create();
                dialog.show();
                CheckBox check = (CheckBox) layout.findViewById(R.id.checkebox);
                TextView add = (TextView) layout.findViewById(R.id.add);
                TextView cancel = (TextView) layout.findViewById(R.id.cancel);
                // Both buttons get the checkbox and the dialog, so each can read the checkbox
                // state before it dismisses the dialog.
                add.setOnClickListener(new ImportTagClickListener(this, check, dialog));
                cancel.setOnClickListener(new CheckBoxDismissListener(this, check, dialog));
            }
        }
    }

    void showToast(String text) {
        Toast toast = Toast.makeText(ImageManageActivity.this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Reads the link data, if any. A non-empty pid queues a SCAN_BIND task on the application
     * store, and its results reach this activity through bindHelper. An owp_id that passes
     * isSingleNameComponent becomes a scan wallpaper in DOWNLOADING state and a download is
     * started for it. Last, the scheme or the showtype extra sets showType and flyTag. onCreate
     * calls this before updateTitle and reload, which depend on showType.
     */
    private void handleIntent() {
        Intent in = getIntent();
        String action = in.getAction();
        String data = in.getDataString();
        String scheme = in.getScheme();
        String type = in.getType();
        Logger.info(TAG, "action=" + action + "; \ndata=" + data + "; \nschema=" + scheme + "\ntype=" + type);
        if (data != null) {
            BindInfo info = parseBindParams(data);
            if (!TextUtils.isEmpty(info.pid)) {
                BindTask bindTask = new BindTask(this, info,
                                BindAction.SCAN_BIND);
                bindTask.setHandler(bindHelper);
                WallpaperApplication.getStore().execute(bindTask);
            }

            if (isSingleNameComponent(info.owpId)) {
                WallpaperInfo wp = new WallpaperInfo();
                wp.setId(info.owpId);
                wp.setPath(WallpaperCacheUtil.getCachePath(wp.getId(), WallpaperOrigin.SCAN));
                wp.setDownloadState(DownloadState.DOWNLOADING);
                wp.setFlag(1);

                // The placeholder is added and a list-update broadcast sent only when the
                // wallpaper is neither in memory nor cached under any origin. This keeps an entry
                // from being duplicated on repeat links.
                if (null == WallpaperMemory.findWallpaper(wp)) {
                    if (!WallpaperCacheUtil.existsInAnyOrigin(wp.getId(), WallpaperOrigin.SCAN)) {
                        WallpaperMemory.addWallpaper(wp);
                        Intent intent = new Intent("com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE");
                        sendBroadcast(intent);
                    }
                }
                // The download starts even when the placeholder was not added, for example when
                // the wallpaper is already in memory.
                MessageDispatcher manager = WallpaperApplication.getInstance().getWallpaperManager();
                manager.addListener(this);
                WallpaperTaskLauncher.startDownloadTask(this, manager,
                                wp.getId(), WallpaperOrigin.SCAN, 0.0, null, wp);
            }
        }

        // Links with the app's own scheme always open the scan tab as entry point 20; the bind
        // above is theirs.
        if (scheme != null && scheme.equals("sogouwp")) {
            showType = R.id.image_manage_list_type_my_scan;
            flyTag = 20;
            handleEntryPoint(flyTag);
        } else {
            // A missing showtype extra gives 0, which resolveShowType maps to the download tab.
            showType = getIntent().getIntExtra("showtype", 0);
            resolveShowType();
        }
    }

    /**
     * True only when the id has no '/' or '\\' and is not "." or "..". This way the id stays a
     * single name inside the path built by WallpaperCacheUtil.getCachePath. A null id (a link that
     * only binds) returns false, so no wallpaper is queued.
     */
    private static boolean isSingleNameComponent(String id) {
        if (id == null) {
            return false;
        }
        return id.indexOf('/') < 0 && id.indexOf('\\') < 0
                && !".".equals(id) && !"..".equals(id);
    }

    /**
     * Only the scan tab cancels the transfer notification (tag "fly_transfer", id 0) and resets
     * the stored notification count to 0.
     */
    private void cancelFlyNotification() {
        if (showType == R.id.image_manage_list_type_my_scan) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel("fly_transfer", 0); // 取消通知
            WallpaperPrefs.getInstance().setFlyWpNotiCount(0);
        }
    }

    /**
     * Maps the numeric showtype extra 0 to 4 onto the tab ids. Only 2 (scan) also reads the flytag
     * extra and runs handleEntryPoint. Any other value is left as it is.
     */
    private void resolveShowType() {
        switch (showType) {
            case 0:
                showType = R.id.image_manage_list_type_my_down;
                break;
            case 1:
                showType = R.id.image_manage_list_type_my_auto;
                break;
            case 2:
                showType = R.id.image_manage_list_type_my_scan;
                flyTag = getIntent().getIntExtra("flytag", 0);
                handleEntryPoint(flyTag);
                break;
            case 3:
                showType = R.id.image_manage_list_type_my_zhushou;
                break;
            case 4:
                showType = R.id.image_manage_list_type_my_import;
                break;
        }
    }

    /**
     * Must run before refreshViews, which reads the adapter and these views. The bottom bar starts
     * disabled until something is selected.
     */
    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ThumbnailGridAdapter(this);
        adapter.setItemListener(adapterListener);
        listView.setAdapter(adapter);
        emptyNoteView = (TextView) findViewById(R.id.empty_note);
        titleView = (TextView) findViewById(R.id.title_tv);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.iv_back);

        editButton = (TextView) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        checkAllButton = (TextView) findViewById(R.id.btn_check_all);
        checkAllButton.setOnClickListener(this);
        checkButton = (TextView) findViewById(R.id.btn_check);
        checkButton.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);
        bottomLayout.setEnabled(false);
        importText = (TextView) findViewById(R.id.tv_import);
    }

    /**
     * Sends stat event 91 with a label for the current tab. It is called each time edit mode is
     * entered.
     */
    private void reportTabStat() {
        // 数据统计
        if (showType == R.id.image_manage_list_type_my_down) {
            Pingback.getInstance().send(91, "download");
        } else if (showType == R.id.image_manage_list_type_my_scan) {
            Pingback.getInstance().send(91, "transfer");
        } else if (showType == R.id.image_manage_list_type_my_auto) {
            Pingback.getInstance().send(91, "shake");
        } else if (showType == R.id.image_manage_list_type_my_zhushou) {
            Pingback.getInstance().send(91, "zhushou");
        } else if (showType == R.id.image_manage_list_type_my_import) {
            Pingback.getInstance().send(91, "import");
        }
    }

    /**
     * Uses the "remove" title and message for the import tab and the "delete" wording for the
     * others, each with the selection count. The positive button's listener does the actual work.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.img_manage_de_dialog_title);
        String msg = String.format(Locale.CHINA, getString(R.string.img_manage_de_dialog_msg), selectionManager.size());
        if (showType == R.id.image_manage_list_type_my_import) {
            title = getString(R.string.img_manage_remove_dialog_title);
            msg = String.format(Locale.CHINA, getString(R.string.img_manage_remove_dialog_msg), selectionManager.size());
        }
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(
                getString(R.string.img_manage_de_dialog_ok),
                new ConfirmDeleteClickListener(this));
        builder.setNegativeButton(getString(R.string.img_manage_de_dialog_cancel),
                new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only the import tab loads through ImportedWallpapers; the other four submit a fetch of their
     * request type. Every path reports to loaderCallback, and an unknown showType loads nothing.
     */
    private void loadList() {
        switch (showType) {
            case R.id.image_manage_list_type_my_down:
                WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_MANAGE_LOCAL, loaderCallback);
                break;
            case R.id.image_manage_list_type_my_scan:
                WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_MANAGE_SCAN, loaderCallback);
                break;
            case R.id.image_manage_list_type_my_auto:
                WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_MANAGE_AUTO, loaderCallback);
                break;
            case R.id.image_manage_list_type_my_zhushou:
                WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_MANAGE_ZHUSHOU,
                        loaderCallback);
                break;
            case R.id.image_manage_list_type_my_import:
                ImportedWallpapers.loadImported(ImageManageActivity.this, loaderCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the empty-state message for the current tab; an unknown showType keeps the layout's
     * text.
     */
    final void setEmptyText() {
        switch (showType) {
            case R.id.image_manage_list_type_my_down:
                emptyNoteView.setText(getString(R.string.img_manage_empty_down));
                break;
            case R.id.image_manage_list_type_my_scan:
                emptyNoteView.setText(getString(R.string.img_manage_empty_scan));
                break;
            case R.id.image_manage_list_type_my_auto:
                emptyNoteView.setText(getString(R.string.img_manage_empty_auto));
                break;
            case R.id.image_manage_list_type_my_zhushou:
                emptyNoteView.setText(getString(R.string.img_manage_empty_zhushou));
                break;
            case R.id.image_manage_list_type_my_import:
                emptyNoteView.setText(getString(R.string.img_manage_empty_import));
                break;
            default:
                break;
        }
    }

    /**
     * Fills the message's format placeholder with an empty string. The spinner can be dismissed
     * with back.
     */
    private ProgressDialog createDeleteProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        String msg = String.format(Locale.CHINA, getString(R.string.img_manage_deleting), "");
        dialog.setMessage(msg);
        return dialog;
    }

    // flag是否是导入模式
    private void showImportNotice() {
        // Starts the image loader only on the import tab when the intent's ISIMPORT extra is true.
        // Its messages come back through handler.
        if (showType == R.id.image_manage_list_type_my_import) {
            Intent intent = getIntent();
            boolean flag = intent.getBooleanExtra("ISIMPORT", false);
            if (flag) {
                ImageLoaderStarter.loadImages(this, handler);
            }
        }
    }

    // 事件处理

    // 点击返回按钮事件
    private void goBack() {
        // Routes through onBackPressed, so the title-bar back button and the system back key
        // behave the same.
        onBackPressed();
    }

    // 退出编辑状态
    private void exitEditMode() {
        // 清除所有已选中的项
        selectionManager.clearAll();
        animateBottomBar();
        editMode = 0;
        refreshViews();
        adapter.notifyDataSetChanged();
    }

    // 进入编辑模式
    private void enterEditMode() {
        // Clears any earlier selection so each edit session starts empty. The stat is reported on
        // every entry.
        if (editMode != 1) {
            editMode = 1;
        }
        selectionManager.clearAll();
        refreshViews();
        adapter.notifyDataSetChanged();
        reportTabStat();
    }

    // 全部选中
    private void checkAll() {
        // Adds each adapter item under an empty key. refreshViews then sees the counts match and
        // shows the unselect button instead of select-all.
        for (WallpaperInfo item : (List<WallpaperInfo>) adapter.getItems()) {
            selectionManager.addItem(item, "");
        }
        refreshViews();
        adapter.notifyDataSetChanged();
    }

    // 取消所有选中
    private void uncheckAll() {
        // Removes each adapter item with the same empty key checkAll used.
        for (WallpaperInfo item : (List<WallpaperInfo>) adapter.getItems()) {
            selectionManager.removeItem(item, "");
        }
        refreshViews();
        adapter.notifyDataSetChanged();
    }

    // 确认删除选中的项目
    private void confirmDelete() {
        // Only asks for confirmation; ConfirmDeleteClickListener performs the delete.
        showDeleteDialog();
    }

    /**
     * Shows a short timeout toast.
     */
    @Override
    public void onTimeout() {
        Toast toast = Toast.makeText(ImageManageActivity.this, getString(R.string.bind_net_outtime),
                Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onDeviceDeleted(int position) {
    }

    @Override
    public void onDownloadSaved(WallpaperInfo info) {
        if (this.showType == R.id.image_manage_list_type_my_scan) {
            if (info != null) {
                List list = this.adapter.getItems();
                int index = -1;
                // If several rows share the id, the index of the last match wins.
                for (Object aList : list) {
                    WallpaperInfo bean = (WallpaperInfo) aList;
                    if (bean.getId().equals(info.getId())) {
                        index = list.indexOf(bean);
                    }
                }
                if (index != -1) {
                    list.set(index, info);
                } else {
                    list.add(0, info);
                }
                this.adapter.notifyDataSetChanged();
            } else {
                WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_SCAN, this.loaderCallback);
            }
        } else {
            this.reload();
        }
        this.updateTitle();
        exitEditMode();
    }

    /**
     * Reads the name parsed from the link and swaps in pcName only under the conditions noted
     * below. It URL-decodes the name as UTF-8 because parseBindParams left the query value raw; on
     * UnsupportedEncodingException the raw name is kept. A link name of "My%20PC" is shown as "My
     * PC" in quotes in a long toast.
     */
    @Override
    public void onBindSuccess(String pcName) {
        String name = this.bindInfo.pname;
        // pcName is used as the PC name only when the link gave no name, and pcName is
        // non-empty and differs from the default.
        if ((this.getString(R.string.fly_trans_bind_default_pc_name)).equals(name) && pcName != null && !"".equals(pcName)
                    &&
                    !(this.getString(R.string.fly_trans_bind_default_pc_name)).equals(pcName)) {
            name = pcName;
        }
        try {
            name = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Toast toast = Toast.makeText(this, String.format(Locale.CHINA, this.getString(R.string.fly_bind_successed), "\"" + name
                    + "\""), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onDevicesLoaded(List devices) {
    }

    @Override
    public void onNotice(String msg) {
    }

    @Override
    public void onUnbindSuccess() {
    }

    @Override
    public void onDownloadFailed(WallpaperInfo info) {
        if (this.showType == R.id.image_manage_list_type_my_scan) {
            if (info != null) {
                List list = this.adapter.getItems();
                int index = -1;
                for (Object aList : list) {
                    WallpaperInfo bean = (WallpaperInfo) aList;
                    if (bean.getId().equals(info.getId())) {
                        index = list.indexOf(bean);
                    }
                }
                if (index != -1) {
                    list.set(index, info);
                } else {
                    list.add(0, info);
                }
                this.adapter.notifyDataSetChanged();
            } else {
                WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_SCAN, this.loaderCallback);
            }
        } else {
            this.reload();
        }
        this.updateTitle();
        exitEditMode();
    }

    @Override
    public void onNoNetwork(String action) {
        Toast toast = Toast.makeText(this, getString(R.string.bind_no_net), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onLocalDevicesLoaded(List devices) {
    }

    @Override
    public void onCancel() {
        Toast toast = Toast.makeText(this, getString(R.string.bind_no_devices), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onAlreadySaved(WallpaperInfo info) {
        if (this.showType == R.id.image_manage_list_type_my_scan) {
            if (info != null) {
                List list = this.adapter.getItems();
                int index = -1;
                for (Object aList : list) {
                    WallpaperInfo bean = (WallpaperInfo) aList;
                    if (bean.getId().equals(info.getId())) {
                        index = list.indexOf(bean);
                    }
                }
                if (index != -1) {
                    WallpaperInfo temp = (WallpaperInfo) list.get(index);
                    // Shifts from the match's position toward the front so each row is copied
                    // before its slot is overwritten.
                    for (int i = index; i > 0; i--) {
                        list.set(i, (WallpaperInfo) list.get(i - 1));
                    }
                    list.set(0, temp);
                } else {
                    list.add(0, info);
                }
                this.adapter.notifyDataSetChanged();
            } else {
                WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_SCAN, this.loaderCallback);
            }
        } else {
            this.reload();
        }
        this.updateTitle();
        exitEditMode();
    }

    @Override
    public void onRetry() {
        Toast toast = Toast.makeText(this, getString(R.string.bind_net_error_back), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Looks the item up with indexOf (equals), marks it DOWNLOADING and redraws, so the row shows
     * the new state before the task reports back. It then starts a FLY-origin download through
     * taskManager, which onCreate must already have set. A null item, adapter or list does
     * nothing.
     */
    public void downloadFlyItem(WallpaperInfo item) {
        if (item == null || this.adapter == null) {
            return;
        }
        List list = this.adapter.getItems();
        if (list == null) {
            return;
        }
        int p = list.indexOf(item);
        if (p != -1) {
            ((WallpaperInfo) list.get(p)).setDownloadState(DownloadState.DOWNLOADING);
        }
        this.adapter.notifyDataSetChanged();
        WallpaperTaskLauncher.startDownloadTask(this,
                this.taskManager,
                item.getId(), WallpaperOrigin.FLY,
                0.0, null, item);
    }

    /**
     * An unknown showType leaves the title unchanged.
     */
    public void updateTitle() {
        if (showType == R.id.image_manage_list_type_my_down) {
            titleView.setText(getString(R.string.img_manage_my_down));
        } else if (showType == R.id.image_manage_list_type_my_scan) {
            titleView.setText(getString(R.string.img_manage_my_scan));
        } else if (showType == R.id.image_manage_list_type_my_auto) {
            titleView.setText(getString(R.string.img_manage_my_auto));
        } else if (showType == R.id.image_manage_list_type_my_zhushou) {
            titleView.setText(getString(R.string.img_manage_my_zhushou));
        } else if (showType == R.id.image_manage_list_type_my_import) {
            titleView.setText(getString(R.string.img_manage_my_import));
        }
    }

    /**
     * Reloads the current tab.
     */
    public void reload() {
        loadList();
    }

    @Override
    public void onBackPressed() {
        if (editMode == 1) {
            exitEditMode();
            updateTitle();
        } else {
            Intent in = new Intent(this, ImageManageListActivity.class);
            startActivity(in);
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                goBack();
                break;
            case R.id.btn_cancel:
                exitEditMode();
                break;
            case R.id.btn_edit:
                enterEditMode();
                break;
            case R.id.btn_check:
                uncheckAll();
                break;
            case R.id.btn_check_all:
                checkAll();
                break;
            case R.id.bottom_layout:
                // Delete is confirmed only while the bar is visible.
                if (v.getVisibility() == View.VISIBLE) {
                    confirmDelete();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_image_manage);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((WallpaperApplication) getApplication()).launchType = 1;

        // The static edit state is reset before the first refreshViews, because a previous
        // instance may have left it set.
        editMode = 0;
        selectionManager.clearAll();
        initViews();
        refreshViews();
        // bindHelper must exist before handleIntent, which hands it to any bind task.
        this.bindHelper = new ImageEventHandler();
        this.bindHelper.addListener(this);
        handleIntent();
        updateTitle();

        // The listener is added after handleIntent, so callbacks for the link's download arrive
        // through the listener handleIntent added on the same dispatcher.
        this.taskManager = WallpaperApplication.getInstance().getWallpaperManager();
        this.taskManager.addListener(this);
        this.deleteDialog = this.createDeleteProgressDialog();
        this.reload();
        this.cancelFlyNotification();
        // A single receiver handles list updates, toasts and both SD-card events. onDestroy
        // unregisters it.
        this.updateReceiver = new EmptyRetryClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE");
        filter.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_SHOW_TOAST");
        filter.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_SHARE");
        filter.addAction("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_UNMOUNTED");
        this.registerReceiver(this.updateReceiver, filter);

        this.showImportNotice();
    }

    @Override
    protected void onDestroy() {
        if (this.taskManager != null) {
            this.taskManager.removeListener(this);
        }
        if (this.updateReceiver != null) {
            this.unregisterReceiver(this.updateReceiver);
        }
        if (this.networkReceiver != null) {
            this.unregisterReceiver(this.networkReceiver);
        }

        ((WallpaperApplication) getApplicationContext()).removeActivity(this);
        ((WallpaperApplication) getApplication()).launchType = 0;

        WallpaperApplication.sharedList.clear();
        editMode = 0;
        selectionManager.clearAll();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSdCardShared() {
        WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_FLY_TRANS, loaderCallback);
        AppUtil.showToast(this, this.getString(R.string.sdcard_usb_shared));
    }

    @Override
    public void onSdCardUnavailable() {
        WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_FLY_TRANS, loaderCallback);
        AppUtil.showToast(this, this.getString(R.string.sdcard_no_mounted));
    }

    @Override
    public void onLoadError() {
        WallpaperTaskLauncher.submitFetchTask(this, WallpaperRequestType.GET_WP_FLY_TRANS, loaderCallback);
        AppUtil.showToast(this, this.getString(R.string.sdcard_no_mounted));
    }
}
