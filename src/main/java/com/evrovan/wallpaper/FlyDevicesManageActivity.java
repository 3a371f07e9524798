/*
 * Lists bound devices in a swipeable list. onCreate registers the activity as a listener on one
 * ImageEventHandler and passes that handler to both the list adapter and a DeviceListTask run on
 * the application store. The handler's callbacks either show a supplied list or reload devices
 * from DeviceBindDao, with a toast in the error cases. A null or empty list swaps the list for the
 * empty-page layout.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.DeviceBindDao;
import com.evrovan.wallpaper.imagemanager.DevicesListAdapter;
import com.evrovan.wallpaper.imagemanager.ImageEventHandler;
import com.evrovan.wallpaper.imagemanager.WallpaperLoadListener;
import com.evrovan.wallpaper.loader.DeviceListTask;
import com.evrovan.wallpaper.swipelistview.SwipeListView;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定设备管理界面
 *
 */
public class FlyDevicesManageActivity extends Activity implements WallpaperLoadListener{
	private final static String logTag = FlyDevicesManageActivity.class.getSimpleName();
	private ImageButton backButton; //左返回按钮
	private TextView titleText; //标题
	private RelativeLayout titleBar; //标题栏
	private SwipeListView listView; //绑定设备列表
	private List devices; //绑定设备集合
	private RelativeLayout emptyLayout; //空页面
	/**
	 * One handler shared by the adapter and the device-list task; its listener callbacks come back
	 * to this activity.
	 */
	ImageEventHandler deviceManager; 
	DevicesListAdapter adapter; 
	
	/**
	 * 接受绑定设备列表
	 */
	private void requestDeviceList(){
		DeviceListTask deviceTask = new DeviceListTask(this.getApplicationContext());
		deviceTask.setHandler(deviceManager);
		// The task reports through deviceManager, so its results arrive in the listener methods
		// below.
		WallpaperApplication.getStore().execute(deviceTask);
		
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		
		//标题区域
		titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		titleText = (TextView)titleBar.findViewById(R.id.tv_title_text);
		titleText.setText(R.string.devices_manage);
		backButton = (ImageButton)titleBar.findViewById(R.id.ib_back);
		//回退按钮
		backButton.setOnClickListener(new DeviceBackClickListener(this));
		
		listView = (SwipeListView)findViewById(R.id.list_view);
		//设置右滑功能 
		int listWidth = getResources().getDisplayMetrics().widthPixels - AppUtil.dpToPx(getApplicationContext(), 80);
		listView.setSwipeLeftOffset(listWidth);
		// Starts empty; showDevices fills the adapter when results arrive.
		devices = new ArrayList();
		adapter = new DevicesListAdapter(FlyDevicesManageActivity.this, devices, listView, deviceManager);
		listView.setAdapter(adapter);
		listView.setAutoReturn(false);
		listView.setSwipeListViewListener(new FlyDevicesSwipeListener(this));
	}
	

	/**
	 * Timeout, bind, unbind, cancel, retry and no-network all fall back to the devices stored in
	 * the database. Only onDevicesLoaded and onLocalDevicesLoaded show the given list directly.
	 */
	@Override
	public void onTimeout() {
		Toast.makeText(FlyDevicesManageActivity.this, getString(R.string.bind_net_outtime), Toast.LENGTH_SHORT).show();
		loadBindInfo();
	}

	@Override
	public void onDeviceDeleted(int position) {
		// Only the row at the given position is refreshed; the list is not reloaded.
		listView.updateItem(position);
	}

	@Override
	public void onBindSuccess(String pcName) {
		loadBindInfo();
	}

	@Override
	public void onDevicesLoaded(List list) {
		showDevices(list);
	}

	@Override
	public void onUnbindSuccess() {
		loadBindInfo();
	}

	@Override
	public void onLocalDevicesLoaded(List list) {
		showDevices(list);
	}

	@Override
	public void onNoNetwork(String action) {
		Toast.makeText(FlyDevicesManageActivity.this, getString(R.string.bind_no_net), Toast.LENGTH_SHORT).show();
		// A "delete" action shows the toast but skips reloading from the database.
		if(!"delete".equals(action)){
			loadBindInfo();
		}
		
	}

	@Override
	public void onCancel() {
		Toast.makeText(FlyDevicesManageActivity.this, getString(R.string.bind_no_devices), Toast.LENGTH_SHORT).show();
		loadBindInfo();
	}

	@Override
	public void onRetry() {
		Toast.makeText(FlyDevicesManageActivity.this, getString(R.string.bind_net_error_back), Toast.LENGTH_SHORT).show();
		loadBindInfo();
		
	}

	/**
	 * 显示绑定设备列表
	 * @param bindInfos
	 */
	public void showDevices(List bindInfos){
		// For null or empty input the adapter keeps its previous items; only the visibility
		// changes.
		if(bindInfos == null || bindInfos.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(bindInfos);
		}
		// Runs in both branches, so the adapter is notified even when only the empty layout is
		// shown.
		adapter.notifyDataSetChanged();
	}
	
	public void loadBindInfo() {
		// Reads the stored devices on the calling thread, so every fallback path shows database
		// contents rather than a network result.
		List bindInfos = DeviceBindDao.queryDevices(getApplicationContext());
		Logger.warning(logTag,"--Get bindinfo successfully form ddatabase.");
		showDevices(bindInfos);
	}
	
	
	/**
	 * 处理回退请求
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fly_devices_manage);

		// The handler and its listener must exist before initViews, since the adapter is built
		// with deviceManager, and before requestDeviceList, which attaches the handler to the
		// task.
		deviceManager = new ImageEventHandler();
		deviceManager.addListener(this);
		initViews();
		requestDeviceList();
	}
	
}
