/*
 * Shows a feedback conversation: stored replies are read from ShakeWallpaperDao into a
 * RebackListAdapter, and new text is sent by a FeedbackTask on the shared executor. A broadcast
 * receiver for push messages leads to onFinished, which clears feedback notifications and reloads
 * the list. The draft text is kept in WallpaperPrefs, saved in onStop and restored in onResume.
 * Flags on WallpaperApplication are read once in onCreate and then reset; they record a push or
 * link launch, which changes the soft keyboard mode and what Back does.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.loader.FeedbackTask;
import com.evrovan.wallpaper.push.FeedBackMessageReceiver;
import com.evrovan.wallpaper.push.PushCallback;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.List;

public class FeedbackActivity extends Activity implements PushCallback{
	private final static String logTag=FeedbackActivity.class.getSimpleName();
	/**
	 * 是否由推送消息启动
	 */
	static boolean launchedFromPush = false; 
	boolean launchedFromLink = false;
	EditText contentEdit;
	private ListView listView; //消息列表
	private ImageButton sendButton ; //发送按钮
	private ImageButton backButton; //回退按钮
	private List feedbacks; //反馈消息列表
	private FeedBackMessageReceiver receiver; //广播接收器
	private TextView qqGroupView;	//官方QQ群
	
	/**
	 * The task gets its handler, text and client id before it is queued, and FeedbackHandler is
	 * given the same reason string.
	 */
	final void submitFeedback(final String reason){
		FeedbackTask fTask = new FeedbackTask();
		fTask.setHandler(new FeedbackHandler(this, reason));
		fTask.setReason(reason);
		String clientId = WallpaperPrefs.getInstance().getClientId();
		fTask.setClientId(clientId);
		ExecutorManager.getInstance().execute(fTask);

	}
	
	//接收推送消息
	private void registerPushReceiver(){ 
		 receiver = new FeedBackMessageReceiver(FeedbackActivity.this);
		 // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		 // the activity.
		 registerReceiver(receiver, new IntentFilter("com.evrovan.wallpaper.action.PUSH_FEEDBACK_MSG")); 
		
	}
	
	private void unregisterPushReceiver(){
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	private void initFeedbackList() {
		feedbacks = ShakeWallpaperDao.getFeedbacks(FeedbackActivity.this);
		RebackListAdapter adapter = new RebackListAdapter(FeedbackActivity.this,this);
        adapter.setItems(feedbacks);
        listView.setAdapter(adapter);
        
        // Sets the stored reback state to false once the list is shown.
        WallpaperPrefs.getInstance().setRebackState(false);

	}
	
	private void initViews(){
		sendButton = (ImageButton)findViewById(R.id.ib_send);
		listView = (ListView)findViewById(R.id.list_view_reback);
		backButton = (ImageButton)findViewById(R.id.ib_back);
		contentEdit = (EditText)findViewById(R.id.et_content);
		qqGroupView = (TextView) findViewById(R.id.qq_group_id);//Q群官方
		sendButton.setOnClickListener(new FeedbackSubmitListener(this));
		backButton.setOnClickListener(new FeedbackCloseListener(this));
		qqGroupView.setOnClickListener(new CopyQqClickListener(this));
		
	}
	
	/**
	 * 刷新管理员回复列表
	 */
	public void refreshList(){
		feedbacks = ShakeWallpaperDao.getFeedbacks(FeedbackActivity.this);
		// Reuses the adapter set in initFeedbackList and swaps in a fresh query result.
		RebackListAdapter adapter = (RebackListAdapter) listView.getAdapter();
        adapter.setItems(feedbacks);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * 设置灰色字体
	 * @param view
	 * @param text
	 * @param start
	 * @param end
	 */
	public void setColoredText(TextView view, String text, int start, int end) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int color = Color.GRAY;
		// Grays characters from start up to but not including end.
		ssb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(ssb);
	}

	
	public void cancelNotifications(String tag){
		WallpaperPrefs.getInstance().setRebackState(false);
		// Cancels ids 1 through the stored count under the "feedback" tag; for example a count of
		// 3 cancels ids 1, 2 and 3, and the count is then reset to 0.
		for (int i = 1; i <= WallpaperPrefs.getInstance().getFeedBackNotiCount(); i++) {

			// Cancel the persistent notifications

			int noti_id = i;

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			mNotificationManager.cancel("feedback", noti_id);
			Logger.debug(logTag, "noti_id canceled: " + noti_id);

		}
		
		WallpaperPrefs.getInstance().setFeedBackNotiCount(0);
	}
	
	public void clearInput(){
		contentEdit.setText("");
	}

	/**
	 * 消息推送通知后更新界面
	 */
	@Override
	public void onFinished() {
		cancelNotifications("feedback");//cancel noti
		refreshList();
	}
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		// Back opens MainActivity1_4 only when launchMode is 0 and this screen came from a push or
		// an in-app link. Both flags are then cleared so this happens only once.
		if(((WallpaperApplication)getApplicationContext()).launchMode == 0 && 
				(launchedFromPush || launchedFromLink)){
			((WallpaperApplication)getApplicationContext()).removeActivity(this);
			Intent intent = new Intent(this,MainActivity1_4.class);
			startActivity(intent);
			this.finish();
			launchedFromPush = false;
			launchedFromLink = false;
		}
		finish();
		// Plays a slide-right exit animation.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The push flag is read here and again below before it is cleared, so the keyboard is
		// hidden for push launches and shown otherwise.
		if(((WallpaperApplication)getApplicationContext()).pushLaunched){
			getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}else{
			getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		setContentView(R.layout.feed_back);
		
		initViews();//初始化视图
		initFeedbackList();//初始化反馈管理员回复列表
		
		if(((WallpaperApplication)getApplicationContext()).pushLaunched){
			((WallpaperApplication)getApplicationContext()).addActivity(this);
			WallpaperPrefs.getInstance().setRebackState(false);
			launchedFromPush = true;
			((WallpaperApplication)getApplicationContext()).pushLaunched = false;
		}else{
			launchedFromPush = false;
		}	
		
		((WallpaperApplication)getApplicationContext()).activity = this;
		
		registerPushReceiver();

		// linkLaunched is used only once: it is copied into launchedFromLink and reset on the
		// application.
		if(((WallpaperApplication)getApplicationContext()).linkLaunched){
			launchedFromLink = true;
			((WallpaperApplication)getApplicationContext()).linkLaunched = false;
		}else{
			launchedFromLink = false;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((WallpaperApplication)getApplicationContext()).activity = null;
		unregisterPushReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		cancelNotifications("feedback");//cancel noti
		
		// An empty saved draft shows the hint instead of text.
		String content = WallpaperPrefs.getInstance().getFeedBackContet();
		if(content.equals("")){
			contentEdit.setHint(getString(R.string.input_content));
		}else{
			contentEdit.setText(content);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saves the draft so onResume can put it back on the next visit.
		WallpaperPrefs.getInstance().setFeedBackContet(contentEdit.getText().toString());
	}
}
