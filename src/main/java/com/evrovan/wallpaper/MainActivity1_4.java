/*
 * Main screen hosting a sliding FragmentContainer with a tools panel and a search/category panel.
 * All of these are driven by a MainPresenter built in onCreate. The activity listens for
 * image-manager events, tool-panel actions and push callbacks. It registers receivers for feedback
 * push messages, stay-status actions and connectivity changes, and onDestroy unregisters them.
 * Back first toggles an open side view; from the main view, a second press within 2.5 seconds
 * finishes every activity of the application. The exit flags live in atomics next to a daemon
 * Timer that schedules their reset.
 */
package com.evrovan.wallpaper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evrovan.udp.push.PushReporter;
import com.evrovan.wallpaper.datumgr.lockscreen.SetterSelector;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.ImageCacheInitializer;
import com.evrovan.wallpaper.imagemanager.ImageLoaderStarter;
import com.evrovan.wallpaper.imagemanager.ImageManageListActivity;
import com.evrovan.wallpaper.imagemanager.ImageManagerListener;
import com.evrovan.wallpaper.imagemanager.MessageDispatcher;
import com.evrovan.wallpaper.mainUiMechanism.DialogFactory;
import com.evrovan.wallpaper.mainUiMechanism.FragmentContainer;
import com.evrovan.wallpaper.mainUiMechanism.ImageRequestManager;
import com.evrovan.wallpaper.mainUiMechanism.MainPresenter;
import com.evrovan.wallpaper.mainUiMechanism.MainPresenterBuilder;
import com.evrovan.wallpaper.mainUiMechanism.SearchAndCateView;
import com.evrovan.wallpaper.mainUiMechanism.ShowType;
import com.evrovan.wallpaper.mainUiMechanism.WpToolsView;
import com.evrovan.wallpaper.mainUiMechanism.WpToolsViewListener;
import com.evrovan.wallpaper.model.VersionInfo;
import com.evrovan.wallpaper.push.FeedBackMessageReceiver;
import com.evrovan.wallpaper.push.PushCallback;
import com.evrovan.wallpaper.qrcode.CaptureActivity;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.evrovan.wallpaper.wp_source.WallpaperSourceActivity;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity1_4 extends FragmentActivity implements ImageManagerListener, WpToolsViewListener, PushCallback
{
	private static final String TAG = MainActivity1_4.class.getSimpleName();

	private SearchAndCateView searchAndCateView = null;
	WpToolsView wpToolsView = null;

	private MessageDispatcher imageManager;
	private FeedBackMessageReceiver feedBackReceiver;

	private FragmentContainer fragmentContainer;
	private VersionInfo versionInfo;

	private boolean initialized = false;

	boolean networkAvailable = true;
	private boolean connectivityReceiverRegistered = false;

	/**
	 * Registered by registerStayStatusReceiver from onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver stayStatusReceiver = new StayStatusReceiver(this);
	/**
	 * A daemon timer, so it does not keep the process alive. It is cancelled on exit and in
	 * onDestroy.
	 */
	private Timer exitTimer = new Timer(true);
	/**
	 * exitPending means a reset task is scheduled, exitArmed allows a second press to exit, and
	 * backPressCount counts presses; all are read in handleBackPress.
	 */
	volatile AtomicBoolean exitPending = new AtomicBoolean(false);
	volatile AtomicBoolean exitArmed = new AtomicBoolean(false);
	volatile AtomicInteger backPressCount = new AtomicInteger(0);

	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

	/**
	 * onCreate passes false, which starts initialisation and resumes the presenter. With true,
	 * when AppUtil.startPrefetchIfNeeded returns true, strategy 1 or 2 shows the shortcut dialog
	 * (id 2) without resuming the presenter here. Any other strategy creates shortcut type 1 and
	 * resumes it.
	 */
	private void checkLockAndStart(boolean isTimeUpload)
	{
		if (!isTimeUpload)
		{
			AppUtil.startInitIfNeeded(this);
			// Pairs with the onPause call right after the presenter is built in onCreate.
			uiController.onResume();
		}
		else if (AppUtil.startPrefetchIfNeeded())
		{
			int st = new SetterSelector(this).detectStrategy();

			if (st == 1 || st == 2)
			{
				showDialog(2);
			}
			else
			{
				AppUtil.createShortcut(this, 1);
				uiController.onResume();
			}
		}
		else
		{
			uiController.onResume();
		}
	}

	private void registerConnectivityReceiver()
	{
		if (!connectivityReceiverRegistered)
		{
			// The flag is set before trying, so a failed registration still counts as registered
			// and the later unregister swallows its own error.
			connectivityReceiverRegistered = true;
			try
			{
				registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
			catch (Exception e)
			{
			}
		}
	}

	private void unregisterConnectivityReceiver()
	{
		if (connectivityReceiverRegistered)
		{
			connectivityReceiverRegistered = false;
			try
			{
				unregisterReceiver(connectivityReceiver);
			}
			catch (Exception e)
			{
			}
		}
	}

	private void registerFeedBackReceiver()
	{
		// Created lazily and reused. Unregistering is skipped only if it was never created.
		if (feedBackReceiver == null)
		{
			feedBackReceiver = new FeedBackMessageReceiver(this);
		}
		registerReceiver(feedBackReceiver, new IntentFilter("com.evrovan.wallpaper.action.PUSH_FEEDBACK_MSG"));
	}

	private void unregisterFeedBackReceiver()
	{
		if (feedBackReceiver != null)
		{
			unregisterReceiver(feedBackReceiver);
		}
	}

	/**
	 * Trace: the first press sets both flags, schedules ResetFlagsTimerTask after 2500 ms and
	 * shows a toast at count 1. A second press while exitArmed holds and the count is exactly 2
	 * finishes all activities, stops push reporting, resets the update state and cancels the
	 * timer. Counts above 2 do nothing.
	 */
	private void handleBackPress()
	{
		// double click the back key
		if (!exitPending.get())
		{
			exitPending.set(true);
			exitArmed.set(true);
			exitTimer.schedule(new ResetFlagsTimerTask(this), 2500);
		}
		if (backPressCount.addAndGet(1) == 1)
		{
			Toast.makeText(MainActivity1_4.this, getString(R.string.two_click_and_exit_app), Toast.LENGTH_SHORT).show();
		}
		else if (exitArmed.get() && backPressCount.get() == 2)
		{
			((WallpaperApplication) getApplicationContext()).finishAll();
			PushReporter.stop(getApplicationContext());
			AppUtil.resetUpdateState();
			finish();
			if (exitTimer != null)
			{
				exitTimer.cancel();
			}
		}
	}

	@Override
	public void openCaptureActivity()
	{
		Intent toCapture = new Intent(MainActivity1_4.this, CaptureActivity.class);
		startActivity(toCapture);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
	}

	@Override
	public void openLockSetting()
	{
		Intent intent = new Intent(MainActivity1_4.this, SettingLockActivity.class);
		intent.putExtra("key_enter_type", 2);
		// Request code 100 is matched in onActivityResult.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(137);
	}

	@Override
	public void openImageManager()
	{
		Intent intent = new Intent(MainActivity1_4.this, ImageManageListActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(90);
	}

	@Override
	public void openShakeSetting()
	{
		Intent intent = new Intent(MainActivity1_4.this, SettingShakeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(71);
	}

	@Override
	public void onLockStateChanged()
	{
		AppUtil.createShortcut(this, 2);
		Pingback.getInstance().send(41, "");
	}

	@Override
	public void openWallpaperSource()
	{
		Intent intent = new Intent(MainActivity1_4.this, WallpaperSourceActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(78);
	}

	@Override
	public void openFeedback()
	{
		Intent intent = new Intent(MainActivity1_4.this, FeedbackActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(61);
	}

	@Override
	public void openSettings()
	{
		Intent intent = new Intent(MainActivity1_4.this, WpSettingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		Pingback.getInstance().send(11, "");
	}

	MainPresenter uiController;

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only an OK result from the lock settings screen toggles the right view; other results
		// leave the layout unchanged.
		if (requestCode == 100 && resultCode == RESULT_OK)
		{
			fragmentContainer.toggleRightView();
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onResume");
		setContentView(R.layout.activity_main_1_4);

		// Push reporting is initialised, enabled and started. It re-registers when the service is
		// not bound or no client id is stored.
		PushReporter.init(getApplicationContext());
		PushReporter.setEnabled(getApplicationContext(), true);
		PushReporter.start(getApplicationContext());
		WallpaperPrefs prefs = WallpaperPrefs.getInstance();
		if (!prefs.getBindPushService() || TextUtils.isEmpty(prefs.getClientId()))
		{
			PushReporter.register(getApplicationContext());
			Logger.debug("MainActivity", "client id is null or server is not binded.");
		}

		((WallpaperApplication) getApplication()).launchMode = 1;
		imageManager = WallpaperApplication.getInstance().getWallpaperManager();
		// Removed again in onDestroy; while registered, onDownloadSaved and onFinished refresh the
		// tools panel.
		imageManager.addListener(this);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		searchAndCateView = (SearchAndCateView) findViewById(R.id.layout_right);
		wpToolsView = (WpToolsView) findViewById(R.id.layout_left);
		fragmentContainer = (FragmentContainer) findViewById(R.id.container);
		// The container and both panels are initialised before the builder receives them.
		fragmentContainer.init();
		wpToolsView.setOnWpToolsViewListener(this);

		searchAndCateView.initView();
		wpToolsView.initViews();
		// pass all UI element to the uiController
		uiController = new MainPresenterBuilder().setDataLoader(new ImageRequestManager())
				.setSearchView(searchAndCateView).setToolsView(wpToolsView).setContainer(fragmentContainer)
				.setActivity(this).build();
		fragmentContainer.setOnSlideListener(uiController);
		// The presenter starts paused. checkLockAndStart(false) at the end of onCreate resumes it.
		uiController.onPause();

		boolean isPushLaunch = ((WallpaperApplication) getApplicationContext()).pushLaunched;
		boolean isEnable = ((WallpaperApplication) getApplicationContext()).linkLaunched;
		// Launch intents are handled only when launched from push or when the linkLaunched flag is set.
		if (isPushLaunch || isEnable)
		{
			// true marks the first launch; onNewIntent passes false for later intents.
			uiController.handleIntent(getIntent(), true);
		}
		registerFeedBackReceiver();
		registerStayStatusReceiver();
		// Cleared before checkLockAndStart, which calls AppUtil.startInitIfNeeded.
		AppUtil.setInitDone(false);

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		// Sets the initial state from the active network; the receiver registered next handles
		// later connectivity broadcasts.
		if (netInfo != null && netInfo.isAvailable())
		{
			networkAvailable = true;
		}
		else
		{
			networkAvailable = false;
		}
		registerConnectivityReceiver();

		ImageCacheInitializer.runFirstStartInit(getApplicationContext());

		ImageLoaderStarter.loadImages(this, null);

		checkLockAndStart(false);

		ImageCacheInitializer.startLegacyTagCleanup(this);

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Id 0 is the quit dialog, id 1 the update dialog built from versionInfo, and id 2 the
		// shortcut dialog shown by checkLockAndStart. Other ids go to the default.
		if (id == 0)
		{
			return DialogFactory.createQuitDialog(this, new LogoutConfirmListener(this), new NoopClickListener(this));
		}
		else if (id == 1)
		{
			return DialogFactory.createUpdateDialog(this, versionInfo);
		}
		else if (id == 2)
		{
			return DialogFactory.createShortcutDialog(this, new DefaultChoiceClickListener(this),
					new DismissClickListener(this));
		}
		else
		{
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Undoes onCreate: it clears the token, detaches the presenter, unregisters the three
	 * receivers and the image listener, resets launchMode and feedback content, and cancels the
	 * exit timer.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		WallpaperApplication.getInstance().setToken((String) null);
		uiController.detach();
		unregisterFeedBackReceiver();
		unregisterConnectivityReceiver();
		((WallpaperApplication) getApplication()).launchMode = 0;
		WallpaperPrefs.getInstance().setFeedBackContet("");
		if (imageManager != null)
		{
			imageManager.removeListener(this);
		}
		unregisterReceiver(stayStatusReceiver);
		exitTimer.cancel();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Only the first back event is handled; auto-repeats from a held key go to the default
		// handling. Every handled back press is consumed, whichever branch runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			ShowType v = fragmentContainer.getShowType();
			Logger.verbose("TAG", "showType:" + v);
			if (v == ShowType.LEFT_VIEW)
			{
				fragmentContainer.toggleRightView();
			}
			else if (v == ShowType.RIGHT_VIEW)
			{
				fragmentContainer.toggleLeftView();
			}
			else
			{
				handleBackPress();
			}
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		boolean isPushLaunch = ((WallpaperApplication) getApplicationContext()).pushLaunched;
		boolean isEnable = ((WallpaperApplication) getApplicationContext()).linkLaunched;
		if (isPushLaunch || isEnable)
		{
			uiController.handleIntent(intent, false);
		}
		try
		{
			// Replaces the stored intent so that getIntent returns the new one below.
			setIntent(intent);
			if (intent != null)
			{
				String monitorAction = getIntent().getStringExtra("on_new_intent_type");
				// The lock-setting request returns to the main fragment with scrolling reset. Any
				// exception in this block is swallowed.
				if ("on_new_intent_type_LOCK_SETTING".equals(monitorAction) && fragmentContainer != null)
				{
					fragmentContainer.switchToMainFragment();
					fragmentContainer.resetScroll();
				}
			}
		}
		catch (Exception e)
		{
		}

	}

	protected void onResume()
	{
		Logger.debug(TAG, "onResume");
		super.onResume();
		// Refreshes the icon, wallpaper, switch and tool states each time the screen returns to
		// the foreground.
		wpToolsView.stateListener.refreshMarkedIcon();
		wpToolsView.stateListener.refreshWallpaperState();
		wpToolsView.stateListener.refreshSwitchState();
		wpToolsView.stateListener.refreshTools();
	}

	public void registerStayStatusReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("stay_status_shake_on");
		filter.addAction("stay_status_shake_off");
		filter.addAction("stay_status_lock_off");
		registerReceiver(stayStatusReceiver, filter);
	}

	@Override
	public void onSdCardShared()
	{

	}

	@Override
	public void onSdCardUnavailable()
	{

	}

	@Override
	public void onLoadError()
	{

	}

	@Override
	public void onDownloadSaved(final WallpaperInfo info)
	{
		// A saved download can change the tools panel, so it is refreshed.
		wpToolsView.stateListener.refreshTools();
	}

	@Override
	public void onDownloadFailed(final WallpaperInfo info)
	{

	}

	@Override
	public void onAlreadySaved(final WallpaperInfo info)
	{

	}

	@Override
	public void onFinished()
	{
		wpToolsView.stateListener.refreshMarkedIcon();
	}

	@Override
	public void onNotice(String message)
	{

	}

	public MainPresenter getUiController()
	{
		return uiController;
	}
}
