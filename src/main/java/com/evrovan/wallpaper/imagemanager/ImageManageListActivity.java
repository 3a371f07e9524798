/*
 * Shows the list of saved wallpapers and lets the user enter an edit mode to select items and
 * delete them. onCreate resets the static editMode flag and the shared selection, builds the
 * views, and starts loading through ImageLoaderStarter with a handler. It then registers with the
 * wallpaper manager so that a saved download reloads the list. Clicks go through onClick to enter
 * or leave edit mode, select or deselect all, delete or add. Each change calls refreshViews, which
 * sets the toolbar for the current mode and slides the delete bar in or out by selection size.
 */
package com.evrovan.wallpaper.imagemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.MainActivity1_4;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.manage.ImageList;
import com.evrovan.wallpaper.imagemanager.wpimport.SystemAlbumListActivity;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

import java.util.List;
import java.util.Locale;

/**
 * 好屏状页面
 */
public class ImageManageListActivity extends Activity implements View.OnClickListener, ImageManagerListener {

	private static final String TAG = ImageManageListActivity.class.getSimpleName();
	/**
	 * Static, so it outlives the instance. 0 is the normal list, and refreshViews treats any other
	 * value as edit mode, while onBackPressed checks only for 1. It is reset to 0 in onCreate and
	 * onDestroy.
	 */
	public static int editMode = 0;

	/**
	 * Static selection shared by the page; cleared in onCreate, in onDestroy and on leaving edit
	 * mode so no selection carries over to a new page.
	 */
	public final static ImageList selection = new ImageList();

	ListView listView;
	ImageListAdapter adapter;

	TextView editButton;
	RelativeLayout addButton;
	private TextView cancelButton;
	private TextView checkAllButton;
	private TextView checkButton;

	private TextView titleView;
	private ImageView backImage;
	private ImageButton backButton;
	RelativeLayout bottomLayout;
	private TextView importText;
	// 空状态时显示的按钮
	RelativeLayout emptyLayout;
	// loading条
	ProgressBar progressBar;
	// 删除壁纸时的提示条
	ProgressDialog deleteProgressDialog;

	DeleteResultHandler deleteHandler = new DeleteResultHandler(this);
	/**
	 * Set at the end of onCreate from the wallpaper manager, which is why onDestroy null-checks it
	 * before unregistering.
	 */
	private MessageDispatcher listenerRegistry;

	/**
	 * 列表底部视图
	 */
	private RelativeLayout footerView;
	/**
	 * 列表项的操作回调
	 */
	private ItemActionListener itemListener = new ImageListItemCallback(this);

	/** 处理和显示刷新后的数据 */
	private Handler handler = new ListDataHandler(this);

	/** 加载图片，并且显示 */
	final void loadImages() {
		// Does not return the images; it hands over handler, which the field comment describes as
		// processing and showing the refreshed data.
		ImageLoaderStarter.loadImages(this, handler);
	}

	/**
	 * 按图片的保存类型上报统计
	 */
	void reportTypeStat(int position) {
		WallpaperItem info = (WallpaperItem) adapter.getItems().get(position);
		int count = info.getCount();
		String typeStr = null;
		// The item's count picks the stat label: 0 download, 1 shake, 2 transfer, 3 zhushou, 4
		// import. For example, count 2 sends event 102 with "transfer". Any other count leaves
		// typeStr null and still sends event 102.
		switch (count) {
		case 0:
			typeStr = "download";
			break;
		case 1:
			typeStr = "shake";
			break;
		case 2:
			typeStr = "transfer";
			break;
		case 3:
			typeStr = "zhushou";
			break;
		case 4:
			typeStr = "import";
			break;
		default:
			typeStr = null;
			break;
		}
		Pingback.getInstance().send(102, typeStr);
	}

	/** 初始化界面 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.image_manage_title);
		editButton = (TextView) findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		backImage = (ImageView) findViewById(R.id.iv_back);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);
		checkAllButton = (TextView) findViewById(R.id.btn_check_all);
		checkAllButton.setOnClickListener(this);
		checkButton = (TextView) findViewById(R.id.btn_check);
		checkButton.setOnClickListener(this);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setOnClickListener(this);
		// Disabled until a selection exists; animateBottomLayout enables it once the bar is shown.
		bottomLayout.setEnabled(false);
		addButton = (RelativeLayout) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		importText = (TextView) findViewById(R.id.tv_import);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		deleteProgressDialog = createProgressDialog();

		listView = (ListView) findViewById(R.id.list);
		adapter = new ImageListAdapter(this);
		adapter.setActionListener(itemListener);
		footerView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.img_manage_foot_layout, null);
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView after an adapter is set. Tapping the footer goes to RetryClickListener.
		listView.addFooterView(footerView);
		footerView.setOnLongClickListener(null);
		footerView.setOnClickListener(new RetryClickListener(this));
		listView.setAdapter(adapter);
		// Must run after the adapter is set, since refreshViews reads adapter.getItems().
		refreshViews();
	}

	/** 创建删除时显示的进度框 */
	private ProgressDialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);
		// The deleting message is formatted with an empty argument, so any placeholder in the
		// string resource is left blank.
		dialog.setMessage(String.format(Locale.CHINA,
				getString(R.string.img_manage_deleting), ""));
		return dialog;
	}

	/** 弹出删除确认框 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.img_manage_de_dialog_title));
		String msg = buildDeleteMessage();
		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.img_manage_de_dialog_ok),
				new DeleteConfirmListener(this));
		builder.setNegativeButton(getString(R.string.img_manage_de_dialog_cancel),
				new DialogCancelListener(this));
		builder.create().show();
	}

	/**
	 * Builds the confirmation text. When every listed item is selected, the list part is empty.
	 * Otherwise up to three selected paths are quoted and comma-joined, with "..." added when more
	 * are selected; for example, 5 of 10 selected gives "a","b","c"...
	 */
	private String buildDeleteMessage() {
		int count = selection.size();
		StringBuilder builder = new StringBuilder();
		if (count != adapter.getItems().size()) {
			if (count <= 3) {
				for (int i = 0; i < count; i++) {
					WallpaperItem item = selection.getRecord(i);
					builder.append("\"").append(item.getPath()).append("\",");
				}
				// Drops the comma after the last quoted path.
				builder.deleteCharAt(builder.length() - 1);
			} else if (count > 3) {
				for (int i = 0; i < count; i++) {
					WallpaperItem item = selection.getRecord(i);
					builder.append("\"").append(item.getPath()).append("\",");
					// 截取前三个的名字
					if (i == 2) {
						break;
					}
				}
				// Removes the third path's trailing comma before appending the ellipsis.
				builder.deleteCharAt(builder.length() - 1);
				builder.append("...");
			}
		}
		return String.format(Locale.CHINA,
				getString(R.string.img_manage_de_dialog_list_msg),
				builder.toString());
	}

	/** 进入编辑模式 */
	private void enterEditMode() {
		// Set before refreshViews, which reads editMode; notifyDataSetChanged then makes the list
		// redraw its visible rows.
		editMode = 1;
		refreshViews();
		adapter.notifyDataSetChanged();
		Pingback.getInstance().send(91, "main");
	}

	/** 退出编辑模式 */
	private void exitEditMode() {
		// The selection is cleared before animateBottomLayout runs while the bar is still visible,
		// so the slide-out starts. refreshViews afterwards sets the bar GONE in normal mode, so
		// its own animateBottomLayout call only disables it.
		selection.clearAll();
		animateBottomLayout();
		editMode = 0;
		refreshViews();
		adapter.notifyDataSetChanged();
	}

	/** 全选图片 */
	private void selectAll() {
		WallpaperItem item;
		// Adds every entry of imageList to the selection, keyed by the string form of its count.
		// The refresh then sees equal sizes and swaps check-all for the deselect button.
		for (Object element : imageList) {
			item = (WallpaperItem) element;
			selection.addItem(item, String.valueOf(item.getCount()));
		}
		refreshViews();
		adapter.notifyDataSetChanged();
	}

	/** 全取消图片的选择 */
	private void deselectAll() {
		WallpaperItem item;
		// Removes each entry with the same key form selectAll uses, so the two stay symmetric.
		for (Object element : imageList) {
			item = (WallpaperItem) element;
			selection.removeItem(item, String.valueOf(item.getCount()));
		}
		refreshViews();
		adapter.notifyDataSetChanged();
	}

	private void onDeleteClicked() {
		showDeleteDialog();
	}

	/** 添加壁纸的点击事件 */
	final void onAddClicked() {
		// Leaves edit mode first, so the selection and the delete bar are reset before the album
		// list opens.
		exitEditMode();
		startActivity(new Intent(this, SystemAlbumListActivity.class));
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(123);
	}

	/**
	 * 在状态变化时根据编辑状态进行页面布局的相应显示。进入编辑、退出编辑
	 * */
	final void refreshViews() {
		// Normal mode hides the edit-only controls and the delete bar. It shows Edit only when the
		// adapter has items, so an empty list offers no edit.
		if (editMode == 0) {
			backImage.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);
			checkButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			bottomLayout.setEnabled(false);
			if (adapter.getItems().size() == 0) {
				editButton.setVisibility(View.GONE);
			} else {
				editButton.setVisibility(View.VISIBLE);
			}
		} else {
			backImage.setVisibility(View.GONE);
			backImage.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			// When every entry of imageList is selected, show the deselect-all button (btn_check)
			// instead of check-all.
			if (imageList.size() == selection.size()) {
				checkAllButton.setVisibility(View.GONE);
				checkButton.setVisibility(View.VISIBLE);
			} else {
				checkAllButton.setVisibility(View.VISIBLE);
				checkButton.setVisibility(View.GONE);
			}
		}

		// The delete bar label is filled with selection.totalCount().
		importText.setText(String.format(Locale.CHINA,
				getString(R.string.image_delete_btn_text),
				selection.totalCount()));
		animateBottomLayout();
	}

	/** 动画效果，删除条从下滑出或是划入 */
	final void animateBottomLayout() {
		// Both animations move the bar by 58 dp over 500 ms and keep their end position through
		// setFillAfter. showAnim rises from 58 dp below into place, and hideAnim goes the other
		// way.
		TranslateAnimation showAnim = new TranslateAnimation(0, 0, AppUtil.dpToPx(
				ImageManageListActivity.this, 58), 0); // 滑入
		TranslateAnimation hideAnim = new TranslateAnimation(0, 0, 0, AppUtil
				.dpToPx(ImageManageListActivity.this, 58)); // 滑出
		showAnim.setFillAfter(true);
		showAnim.setDuration(500);
		hideAnim.setFillAfter(true);
		hideAnim.setDuration(500);

		// 滑出动画结束后隐藏控件
		hideAnim.setAnimationListener(new HideAnimationListener2(this));
		// ShowAnimationListener is given the bar itself.
		showAnim.setAnimationListener(new ShowAnimationListener(bottomLayout));
		//控制是否执行动画
		if (selection.size() <= 0) {
			if (bottomLayout.getVisibility() != View.GONE) {
				bottomLayout.startAnimation(hideAnim);
			} else {
				bottomLayout.setEnabled(false);
			}
		} else {
			if (bottomLayout.getVisibility() != View.VISIBLE) {
				bottomLayout.startAnimation(showAnim);
			} else {
				bottomLayout.setEnabled(true);
			}
		}
	}

	@Override
	public void onSdCardShared() {
	}

	@Override
	public void onSdCardUnavailable() {
	}

	@Override
	public void onLoadError() {
	}

	@Override
	public void onDownloadSaved(WallpaperInfo item) {
		// Any saved download reloads the whole list.
		loadImages();
	}

	@Override
	public void onDownloadFailed(WallpaperInfo item) {
	}

	@Override
	public void onAlreadySaved(WallpaperInfo item) {
	}

	@Override
	public void onNotice(String message) {
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back only leaves edit mode. Otherwise it opens MainActivity1_4, finishes
		// this page with a slide transition and then runs the default back handling.
		if (editMode == 1) {
			exitEditMode();
		} else {
			startActivity(new Intent(this, MainActivity1_4.class));
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Routes each clickable view by id; bottom_layout is the delete bar, which opens the
		// confirmation dialog.
		switch (v.getId()) {
		case R.id.ib_back:
			onBackPressed();
			break;
		case R.id.btn_cancel:
			exitEditMode();
			break;
		case R.id.btn_edit:
			enterEditMode();
			break;
		case R.id.btn_check:
			deselectAll();
			break;
		case R.id.btn_check_all:
			selectAll();
			break;
		case R.id.bottom_layout:
			onDeleteClicked();
			break;
		case R.id.btn_add:
			onAddClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Entries walked by selectAll and deselectAll, and compared with the selection size in
	 * refreshViews.
	 */
	List imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_manage_list);
		//标记进入好屏房页面
		((WallpaperApplication) getApplication()).launchCount = 1;
		// Static state is reset before initViews, because its refreshViews call reads editMode and
		// selection.
		editMode = 0;
		selection.clearAll();
		initViews();
		loadImages();
		// Registers this page as a listener with the wallpaper manager; it is removed again in
		// onDestroy.
		listenerRegistry = WallpaperApplication.getInstance()
					.getWallpaperManager();
		listenerRegistry.addListener(this);
	}

	@Override
	protected void onDestroy() {

		// Undoes onCreate: resets the static mode and selection, clears the launch mark, empties
		// BindTaskRegistry's pending delete list and unregisters.
		editMode = 0;
		selection.clearAll();
		((WallpaperApplication) getApplication()).launchCount = 0;
		BindTaskRegistry.clearPendingDeleteList();
		if (listenerRegistry != null) {
			listenerRegistry.removeListener(this);
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		((WallpaperApplication) getApplication()).launchCount = 0;
	}

}
