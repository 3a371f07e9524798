/*
 * Hosts the app's main screen: a FragmentContainer with a main view and left and right side views.
 * A WallpaperPresenter and a PagePresenter load, pause and resume its data. The activity takes
 * callbacks from config, data loading, the image manager, slides, the setting menu and push
 * feedback, and turns them into container actions, presenter calls or new activities. Push
 * launches go through handlePushIntent from both onCreate and onNewIntent, which read and then
 * reset the push fields on the application object. Receivers, the exit timer and listener
 * registrations are set up during creation and released in onDestroy, with boolean flags guarding
 * against registering twice.
 */
package com.evrovan.wallpaper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evrovan.wallpaper.appsrecommend.AppsRecommendActivity;
import com.evrovan.wallpaper.config.ConfigEntry;
import com.evrovan.wallpaper.imagemanager.ImageManageListActivity;
import com.evrovan.wallpaper.imagemanager.ImageManager;
import com.evrovan.wallpaper.imagemanager.ImageManagerListener;
import com.evrovan.wallpaper.mainUiMechanism.DialogFactory;
import com.evrovan.wallpaper.mainUiMechanism.FragmentContainer;
import com.evrovan.wallpaper.mainUiMechanism.PageSwitchListener;
import com.evrovan.wallpaper.mainUiMechanism.SearchActivity;
import com.evrovan.wallpaper.mainUiMechanism.SecondaryPageFragment;
import com.evrovan.wallpaper.mainUiMechanism.SettingMenuListener;
import com.evrovan.wallpaper.mainUiMechanism.ShowType;
import com.evrovan.wallpaper.mainUiMechanism.SlideListener;
import com.evrovan.wallpaper.mainUiMechanism.StatusTracker;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailListActivity;
import com.evrovan.wallpaper.mainUiMechanism.listener.ThumbnailClickListener;
import com.evrovan.wallpaper.model.DialogData;
import com.evrovan.wallpaper.model.PushDataHolder;
import com.evrovan.wallpaper.model.WallpaperData;
import com.evrovan.wallpaper.push.FeedBackMessageReceiver;
import com.evrovan.wallpaper.push.FeedbackListener;
import com.evrovan.wallpaper.push.PushMessage;
import com.evrovan.wallpaper.qrcode.CaptureActivity;
import com.evrovan.wallpaper.util.FileUtils;
import com.evrovan.wallpaper.util.LaunchSource;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.PrefsManager;
import com.evrovan.wallpaper.wp_source.WallpaperSourceActivity;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// -----------------------------------------------------------------------
// CLASS MainActivity
// -----------------------------------------------------------------------

public class MainActivity extends FragmentActivity implements ConfigChangeListener, DataResultListener,
        ImageManagerListener, ThumbnailClickListener, SlideListener, SettingMenuListener, PageSwitchListener,
        FeedbackListener
{

    private static final String TAG = MainActivity.class.getSimpleName();

    /** member objects */
    FragmentContainer container;

    WallpaperPresenter wallpaperPresenter;
    PagePresenter pagePresenter;
    private ImageManager imageManager;


    /** member variables */
    private boolean isStayStatusReceiverRegistered = false;

    StatusTracker fragmentState;

    /**
     * Set when a pushed secondary page opens before category data is loaded, so its scene can't be
     * mapped to a key yet. onResultLoaded clears it and loads the category once data arrives.
     */
    private boolean pendingErjiRefresh = false;

    /**
     * True until the first onResume has passed, so only later resumes reload wallpaper data.
     */
    private boolean firstResume;

    boolean isActive;

    /** 标记@是否已经注册无网络广播监听器 */
    private boolean isConnectivityReceiverRegistered= false;

    private boolean thirdPartyFlag = false;
    
    private DialogData pendingDialogData;

    // constructor
    public MainActivity() {
    	// Everything is built here, before onCreate, so the receivers, timer, handler and
    	// runnables already exist when lifecycle methods register or post them. The runnables and
    	// receivers hold this activity.
    	wallpaperPresenter = new WallpaperPresenter();
    	pagePresenter = new PagePresenter();
    	isStayStatusReceiverRegistered = false;
    	fragmentState = new StatusTracker();
    	pendingErjiRefresh = false;
    	firstResume = true;
    	isActive = true;
    	isConnectivityReceiverRegistered = false;
    	thirdPartyFlag = false;

    	// init runnables
    	initRunnable = new DelayedInitRunnable(this);
    	postCreateRunnable = new PostCreateRunnable(this);

    	// receivers
    	stayStatusReceiver = new StayStatusReceiver(this);

    	// timers
    	exitTimer = new Timer(true);

    	// handlers
    	handler = new MainHandler(this);

        // flags
        backPressedFlag = new AtomicBoolean(false);
        exitPending =     new AtomicBoolean(false);
        backPressCount =  new AtomicInteger(0);

        // receivers
        connectivityReceiver = new ConnectivityReceiver(this);
    }

    final boolean isThirdPartyLaunch() {
    	return thirdPartyFlag;
    }

    final void markThirdPartyLaunch() {
    	thirdPartyFlag = true;
    }

	/** 注册无网络广播监听器 */
    final void registerConnectivityReceiver() {
        // The flag is checked and set first, so repeated calls register the receiver only once;
        // any registration error is swallowed.
        if(!isConnectivityReceiverRegistered) {
        	isConnectivityReceiverRegistered = true;
			try {
				registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			} catch (Exception e) {}
		}
	}

	/** 注销无网络广播监听器 */
    private void unregisterConnectivityReceiver() {
        // The flag is cleared before unregistering and errors are ignored, so a second call or a
        // failed unregister does not throw out of onDestroy.
        if(isConnectivityReceiverRegistered) {
        	isConnectivityReceiverRegistered = false;
        	try {
        		unregisterReceiver(connectivityReceiver);
			} catch (Exception e) {}
		}
	}

    final void registerFeedbackReceiver() {
        // The receiver is created on the first call and reused on later calls.
        if (feedbackReceiver == null) feedbackReceiver = new FeedBackMessageReceiver(this);
        registerReceiver(feedbackReceiver, new IntentFilter("com.evrovan.wallpaper.action.PUSH_FEEDBACK_MSG"));
    }

    private void unregisterFeedbackReceiver() {
        if (feedbackReceiver != null) unregisterReceiver(feedbackReceiver);
    }

    /** variables of various activity components */
    private BroadcastReceiver stayStatusReceiver;
    private FeedBackMessageReceiver feedbackReceiver;
    private BroadcastReceiver connectivityReceiver;
    Handler handler;

    /** timers and timer tasks */
    private Timer exitTimer;
    private Runnable initRunnable;
    private Runnable postCreateRunnable;

    // flags
    volatile AtomicBoolean backPressedFlag;
    volatile AtomicBoolean exitPending;
    volatile AtomicInteger backPressCount;

    private void handleBackPressed() {

        // The first press of a round sets both flags and schedules an ExitResetTask on exitTimer.
        // It is a daemon Timer whose tasks run on its own thread after 2500 ms. Later presses in
        // the same round skip this step.
        if (!backPressedFlag.get()) {
            backPressedFlag.set(true);
            exitPending.set(true);
            exitTimer.schedule(new ExitResetTask(this),
                    2500);
        }
        // The counter decides the outcome. Press one (count 1) shows the exit hint. Press two
        // (count 2, with exitPending still set) runs FileUtils.onExit, finishes and cancels the
        // timer. A count of 3 or more matches neither branch.
        if (backPressCount.addAndGet(1) == 1) {
            Toast.makeText(this, getString(R.string.two_click_and_exit_app), Toast.LENGTH_SHORT).show();

        } else if (exitPending.get() && backPressCount.get() == 2) {

        	FileUtils.onExit(this);
            finish();
            // A cancelled Timer drops its pending tasks and accepts no new ones, so this is done
            // only on the exit path.
            if (exitTimer != null) exitTimer.cancel();
        }
    }

	static final AtomicBoolean sIsVisible = new AtomicBoolean(false);


	/** 添加快捷键入口 */
	final void installShortcut() {
		// Builds the launcher broadcast that installs a shortcut. Its name comes from
		// one_key_change_wlp, its icon from one_key_shortcut, and its launch intent opens
		// OneKeyChangeWlpActivity in a new task.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		String title = getString(R.string.one_key_change_wlp).trim();
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.one_key_shortcut);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		Intent intent = new Intent(this, OneKeyChangeWlpActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(0x00200000);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// Asks the launcher not to add a second shortcut with the same name.
		shortcutIntent.putExtra("duplicate", false);

		String model = android.os.Build.MODEL;
		// On a fixed list of device models the broadcast is sent only when FileUtils.hasShortcut
		// reports no shortcut yet. On every other model it is always sent, and duplicates are left
		// to the launcher.
		boolean result = model.equals("Full JellyBean on Mako") || model.equals("SHV-E120L")|| model.equals("MI 2S")
				|| model.equals("MI 2A")|| model.equals("MI 3")|| model.equals("HM 1") || model.equals("2013022") ;
		if (result)
		{
			if ( !FileUtils.hasShortcut(this))
				sendBroadcast(shortcutIntent);
		}
		else
			sendBroadcast(shortcutIntent);
	}

    @Override
    public void onPageChanged() {

    	container.postAction(new PageChangedAction(this));
    }
    
    public void handlePushIntent(Intent intent, boolean isCalledOnCreate){
    	Intent theIntent;
		// Picks an action code from 0 to 5 using the application's pushStatus and the PushMessage
		// extra, then the switch below starts the matching screen. Code 5 has no case, so it only
		// refreshes views and resets the push state.
		int pushStatus = ((WallpaperApplication)getApplication()).pushStatus;
    	PushMessage message = (PushMessage) intent.getParcelableExtra("message");
    	
    	String scence = "";
    	String messageId = "";
    	int action;
    	
    	if(pushStatus == 5){
    		action = 5;
    		scence = "";
    	}else{
    		if(pushStatus == 2){
    			// Status 2 needs a non-empty keyword. With the category, subject and image names
    			// all present the item is shown as a recommendation (3). With any of them missing
    			// it falls back to a keyword search (4). Without a keyword nothing is launched
    			// (5).
    			if(message != null && message.getKeyword() != null && !message.getKeyword().isEmpty()){
        			String categoryName = message.getCategoryName();
        			String subjectName = message.getSubjectName();
        			String imageName = message.getImageName();
        			scence = "";
        			
        			// 判断是跳转到精选页还是搜索结果页
        			if(TextUtils.isEmpty(categoryName) 
        					|| TextUtils.isEmpty(subjectName) 
        					|| TextUtils.isEmpty(imageName)){
        				action = 4;		//精选页没有该主题，则搜索结果页
        			}else{
        				action = 3;
        			}
        		}else{
        			action = 5;
        			scence = "";
        		}
    		}else{
    			if(pushStatus == 0){
    				// 截取message中的参数id，id100为每日推荐，id200以内为热门推荐
        			if(message == null){
        				action = 0;
        				scence = "";
        			}else{
        				// "100" means daily, above 200 means secondary page, and anything else,
        				// including 200 and a missing or non-numeric id, means hot.
        				messageId = message.getId();
        				// id stays -1 for a missing or non-numeric id, so that id takes the hot
        				// branch. Example: "305" parses to 305 and opens the secondary page (2).
        				// "0100" parses to 100 but is not the string "100", so it goes to hot (1).
        				long id;
        				try {
        					id = Long.parseLong(messageId);
        				} catch (NumberFormatException e) {
        					id = -1;
        				}
            			if("100".equals(messageId)){	//为每日推荐
            				action = 0;
            				scence = "";
            			}else if(id > 200){		//为二级页
            				action = 2;
            				scence = message.getScene();
            			}else{
            				action = 1;			//为热门推荐
            				scence = "";
            			}
        			}
            		
    			}else{
    				action = 5;
    				scence = "";
    			}
    			
    		}
    	}
    	
    	switch(action){
    	case 0:
    		theIntent = new Intent(this, ThumbnailListActivity.class);
    		theIntent.putExtra("type", "TYPE_DAILY");
    		startActivity(theIntent);
    		break;
    	case 1:
    		theIntent = new Intent(this, ThumbnailListActivity.class);
    		theIntent.putExtra("type", "TYPE_HOT");
    		startActivity(theIntent);
    		break;
    	case 2:
    		// If pagePresenter can't map the scene to a key yet, the page still opens without a
    		// key and pendingErjiRefresh defers the category load to onResultLoaded. The scene is
    		// stored in PushDataHolder for that later lookup.
    		String erjiKey = null;
    		if(pagePresenter != null)
    			erjiKey = pagePresenter.getCategoryKey(scence);
    		container.openSecondaryPage(erjiKey, messageId, scence);
    		PushDataHolder.getInstance().setErjiScene(scence);
    		if(TextUtils.isEmpty(erjiKey)){
    			pendingErjiRefresh = true;
    		}else{
    			pagePresenter.markCategory(scence, true);
    		}
    		break;
    	case 3:
    		String key = message.getKeyword();
    		String categoryName = message.getCategoryName();
			String subjectName = message.getSubjectName();
			String imageName = message.getImageName();
			float score = message.getScore();
			
			// The recommendation details go into the PushDataHolder singleton; only the type and
			// keyword travel as intent extras.
			PushDataHolder action2 = PushDataHolder.getInstance();
			action2.setCategoryName(categoryName);
			action2.setSubjectName(subjectName);
			action2.setImageName(imageName);
			action2.setScore(score);
    		
    		theIntent = new Intent(this, ThumbnailListActivity.class);
    		theIntent.putExtra("type", "TYPE_RECOMMENDED");
    		theIntent.putExtra("key", key);
    		startActivity(theIntent);
    		break;
    	case 4:
    		String searchKey = message.getKeyword();
    		theIntent = new Intent(this, SearchActivity.class);
    		theIntent.putExtra("search_key", searchKey);
    		startActivity(theIntent);
    		break;
    	}
    	// Runs for every action, including 5. Afterwards pushPending is cleared and pushStatus is
    	// set to 5, so a repeat call with no new status launches nothing.
    	container.refreshViews();
    	((WallpaperApplication)getApplicationContext()).pushPending = false;
    	((WallpaperApplication)getApplication()).pushStatus = 5;
    }


    @Override
    public void onConfigUpdated(ConfigEntry kvp) {
    	// Reloads wallpaper data on any config update, whichever entry changed.
    	wallpaperPresenter.loadData();
    }

    @Override
    public void onResultLoaded(Object result, int tag) {

        // Only tags 0 and 4 carry WallpaperData for the page presenter; other tags are ignored.
        switch (tag) {
	        case 0:
	        case 4:
		        pagePresenter.setData((WallpaperData) result);
	            // Completes a secondary-page push that arrived before data. Now that setData has
	            // run, the stored scene can be mapped to a key and loaded into the open fragment,
	            // if it still exists.
	            if(pendingErjiRefresh){
	            	pendingErjiRefresh = false;
	            	PushDataHolder action2 = PushDataHolder.getInstance();
	            	String erjiScence = action2.getErjiScene();
	            	String erjiKey = pagePresenter.getCategoryKey(erjiScence);
	            	SecondaryPageFragment erjiFg = container.getErjiFragment();
	            	if(erjiFg != null)
	            		erjiFg.pageController.loadCategory(erjiKey);
	            }
	            break;
        }
    }

    @Override
    public void onTextEntered(String input) {}

    @Override
    public void onKeywordSelected(String scence, String name) {


    	// The category is looked up and marked by name, while the posted action also carries the
    	// scene.
    	String categoryKey = pagePresenter.getCategoryKey(name);
		pagePresenter.markCategory(name, true);
    	container.postAction(new KeywordSelectedAction(this, categoryKey, scence, name));
    }

    @Override
    public void onThumbnailClicked(String wlpUrl, String categoryKey, String scence) {

    	com.evrovan.wallpaper.util.StatsCounter.getInstance().recordWithValue(122, scence);

    	container.postAction(new ThumbnailClickedAction(this, wlpUrl, categoryKey, scence));
    	}

    @Override
    public void onConfigRemoved(ConfigEntry kvp) {}

    @Override
    public void onConfigCleared(ConfigEntry kvp) {}

    @Override
    public void showDataDialog(Object dialogData, int dialogId) {
    	// Null data shows nothing. Otherwise a message dialog is built and shown at once, whatever
    	// dialogId is.
    	DialogData df = (DialogData) dialogData;
    	if(df != null){
    		Dialog d = DialogFactory.createMessageDialog(this, df);
    		d.show();
    	}
    	
    }

    
    @Override
    public void onPauseRequested() {
        wallpaperPresenter.handlePauseRequest();
    }

    public StatusTracker getFragmentState() {
        return fragmentState;
    }

    public void registerStayStatusReceiver() {
        // The flag keeps the receiver from being registered twice; onDestroy checks the same flag
        // before unregistering.
        if (!isStayStatusReceiverRegistered) {
            IntentFilter stayStatusFilter = new IntentFilter();
            stayStatusFilter.addAction("stay_status_shake_on");
            stayStatusFilter.addAction("stay_status_shake_off");
            stayStatusFilter.addAction("stay_status_lock_off");
            registerReceiver(stayStatusReceiver, stayStatusFilter);
            isStayStatusReceiverRegistered = true;
        }
    }

    public void startLoadingTask() {
        new LoadingTask(this).execute();
    }
    
    @Override
	public void openCapture() {
		startActivity(new Intent(this, CaptureActivity.class));
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
	}
    

    @Override
	public void openLockSetting() {
		Intent it = new Intent(this, SettingLockActivity.class);
		it.putExtra("key_enter_type", 2);
		// onActivityResult matches request code 100. An OK result there switches the container to
		// its right view.
		startActivityForResult(it, 100);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		com.evrovan.wallpaper.util.StatsCounter.getInstance().record(137);
    }

	@Override
	public void openImageManager() {
		startActivity(new Intent(this, ImageManageListActivity.class));
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		com.evrovan.wallpaper.util.StatsCounter.getInstance().record(90);
	}
	
	@Override
	public void openShakeSetting() {
		startActivity(new Intent(this, SettingShakeActivity.class));
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		com.evrovan.wallpaper.util.StatsCounter.getInstance().record(71);
	}

	@Override
	public void openWpSetting() {
		startActivity(new Intent(this, WpSettingActivity.class));
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		com.evrovan.wallpaper.util.StatsCounter.getInstance().recordWithValue(11,"");
	}

	@Override
	public void openWallpaperSetting() {
		FileUtils.openWallpaperSettings(this, 2);
		com.evrovan.wallpaper.util.StatsCounter.getInstance().recordWithValue(41,"");
	}

    @Override
    public void openWallpaperSource(){
    	startActivity(new Intent(this, WallpaperSourceActivity.class));
    	overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
    	com.evrovan.wallpaper.util.StatsCounter.getInstance().record(78);
    }

    @Override
	public void openFeedback() {
		startActivity(new Intent(this, FeedbackActivity.class));
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
		com.evrovan.wallpaper.util.StatsCounter.getInstance().record(61);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100: {
			switch (resultCode) {
			case RESULT_OK:
				container.switchRight();
				break;
			}
			break;
		}
		}
	}

	@Override
	public void openSearch() {
    	Intent intent = new Intent(this, SearchActivity.class);
    	startActivity(intent);
    	overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
    	com.evrovan.wallpaper.util.StatsCounter.getInstance().record(15);
	}

	@Override
	public void openAppsRecommend() {
		
		Intent intent = new Intent(this, AppsRecommendActivity.class);
    	startActivity(intent);
    	overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
    	com.evrovan.wallpaper.util.StatsCounter.getInstance().record(142);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((WallpaperApplication)getApplication()).mainActivityState = 1;

        ((WallpaperApplication)getApplicationContext()).registerListener(this);

        // Registers on the shared ImageManager; onDestroy removes this listener.
        imageManager = WallpaperApplication.getInstance().getImageManager();
        imageManager.addListener(this);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        // The container must be initialized here, before handlePushIntent below, because that
        // method opens pages on it and refreshes its views.
        container = (FragmentContainer) findViewById(R.id.container);
        container.init();
        container.setOnSlideListener(this);

		// Push handling runs if the application has a pending push or an opened message.
		boolean isThirdParty    = ((WallpaperApplication)getApplicationContext()).pushPending;
		boolean isMsgComeOpened = ((WallpaperApplication)getApplicationContext()).messageOpened;
		if(isThirdParty || isMsgComeOpened) {
			handlePushIntent(getIntent(), true);
		}

        FileUtils.setRefreshFlag(false);

        if(getIntent() != null
        		&& getIntent().getBooleanExtra("third_party", false)) {
        	// LaunchSource.type is set to 1 when the intent carries third_party true, otherwise to
        	// 0; onNewIntent updates it the same way.
        	LaunchSource.type = 1;
        } else {
        	LaunchSource.type = 0;
        }

        fragmentState.attach(this);

        // initRunnable is posted on the container with a 2000 ms delay, while
        // BackgroundInitRunnable starts on a new thread right away.
        container.postDelayed(initRunnable, 2000);

        new Thread(new BackgroundInitRunnable(this)).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {
            case 1:
                // Dialog 1 is built from pendingDialogData. Dialog 2 is a confirm dialog whose
                // listeners hold this activity. Any other id falls back to the framework.
                dialog = DialogFactory.createMessageDialog(this, pendingDialogData);
                break;
            case 2:
                dialog = DialogFactory.createConfirmDialog(this, new DialogPositiveListener(this),
                        new DialogNegativeListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases what was registered during creation and later: the fragment tracker, the
        // pending key, the receivers, the timer, the application state, the stored preference
        // value and both listener registrations.
        fragmentState.detach();
        WallpaperApplication.getInstance().setPendingKey(null);
        unregisterFeedbackReceiver();
        unregisterConnectivityReceiver();
        if (exitTimer != null) exitTimer.cancel();
        ((WallpaperApplication)getApplication()).mainActivityState = 0;
        PrefsManager.getInstance().setStoredValue("");
        if(imageManager != null){
        	imageManager.removeListener(this);
        }
        ((WallpaperApplication)getApplicationContext()).unregisterListener(this);
        
        if (isStayStatusReceiverRegistered) {
            isStayStatusReceiverRegistered = false;
            unregisterReceiver(stayStatusReceiver);
        }

	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consumeLater = false;

        // Only the first key-down of a back press is handled (repeat count 0). While a side view
        // is showing, back moves the container the other way instead of exiting. Only on the main
        // view does it count toward exit.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

        	ShowType showType = container.getShowType();
        	Logger.log("TAG", "showType:"+showType);
            if (showType == ShowType.LEFT_VIEW) {
                container.switchRight();
            } else if (showType == ShowType.RIGHT_VIEW) {
                container.switchLeft();
            } else {
                handleBackPressed();
            }

            // For that first event the back key is reported as consumed, so the framework's
            // default back handling does not run.
            consumeLater = true;
        }

        return consumeLater || super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		boolean isThirdParty    = ((WallpaperApplication)getApplicationContext()).pushPending;
		boolean isMsgComeOpened = ((WallpaperApplication)getApplicationContext()).messageOpened;
		if(isThirdParty || isMsgComeOpened) {
			handlePushIntent(intent, false);
		}
    	try{
        	// setIntent makes getIntent below, and in later calls, return this new intent.
        	setIntent(intent);
        	if(intent == null)	return;
            String action = getIntent().getStringExtra(
                    "on_new_intent_type");
            if("on_new_intent_type_LOCK_SETTING".equals(action)
                    && container != null) {
                // A return from lock setting brings the container back to its main page and
                // refreshes it.
                container.returnToMain();
                container.refreshViews();
            }

        	if(getIntent().getBooleanExtra("third_party", false)) {
        		thirdPartyFlag = false;

            	LaunchSource.type = 1;
            	boolean selected = true;
            	if(container != null) {
            		// When returnToMain returns false, a new LoadingTask is started. If there is
            		// no container, selected stays true and nothing is loaded.
            		selected = container.returnToMain();
            		container.refreshViews();
            	}
            	if(!selected) {
            		startLoadingTask();
            	}
        	} else {
        	 	LaunchSource.type = 0;
        	}
    	} catch (Exception e){}
    }

    @Override
    public void onSwitchToRight() {
        container.switchRight();
        // The container state is checked after the switch, so presenter work pauses only if the
        // container really ended on the right view.
        if(container.getShowType() == ShowType.RIGHT_VIEW) {
            pagePresenter.pausePageWork();
            wallpaperPresenter.pauseWallpaperWork();
            com.evrovan.wallpaper.util.StatsCounter.getInstance().recordWithValue(75,"");
        }
    }

    @Override
    public void onSwitchToLeft() {

        container.switchLeft();
        // Likewise, work resumes only if the container really reached the left view.
        if (container.getShowType() == ShowType.LEFT_VIEW) {
            pagePresenter.resumePageWork();
            wallpaperPresenter.resumeWallpaperWork();
            com.evrovan.wallpaper.util.StatsCounter.getInstance().recordWithValue(74,"");
        }
    }

    @Override
    public void pauseBackgroundWork() {
        if(wallpaperPresenter != null)
            wallpaperPresenter.pauseWallpaperWork();
        if(pagePresenter != null)
            pagePresenter.pausePageWork();
    }

    @Override
    public void resumeBackgroundWork() {
        if(wallpaperPresenter != null)
            wallpaperPresenter.resumeWallpaperWork();
        if(pagePresenter != null)
            pagePresenter.resumePageWork();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        container.onPostCreated();
        // postCreateRunnable runs 1000 ms after the container's post-create setup.
        container.postDelayed(postCreateRunnable, 1000);
    }


    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");

    	super.onResume();

        // skip the reload on the first resume
        if (firstResume) {
            firstResume = false;
        } else {
            // reset & load
            if (wallpaperPresenter != null) {

                // Later resumes reset the presenter before loading, so each reload starts from its
                // reset state.
                wallpaperPresenter.reset();
                wallpaperPresenter.loadData();
            }
        }
    }

	@Override
	public void onSlideStarted() {
		
	}

	@Override
	public void onSlideEnded() {
		
	}

	@Override
	public void onSlideReset() {
		
	}
}
