/*
 * Shows the lock-screen settings: a master lock switch, a switch for staying in the notification
 * bar, and step items. The steps are closing the system lock, plus validity and auto start on MIUI
 * only, and their completion is kept as a bit mask in WallpaperPrefs. updateItemIcons turns the
 * saved mask into check icons, and onActivityResult ORs in the bit for each returned request code,
 * saves the mask and redraws it. A guide window is posted once item bounds are captured into
 * lockConfig, and a performance dialog appears once the mask reaches its complete value.
 * switchLockScreen starts or stops the lock service and later re-syncs the master switch with it.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.evrovan.wallpaper.dialog.CustomDialog;
import com.evrovan.wallpaper.dialog.TextStyle;
import com.evrovan.wallpaper.lock.ItemSettingRelativeLayout;
import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 锁屏开关设置界面
 */
public class SettingLockActivity extends Activity implements OnClickListener{
    static final String logTag = SettingLockActivity.class.getSimpleName();

    /**
     * Taken from the "key_enter_type" extra. Type 2 returns a result to the caller and keeps the
     * master switch as initialized. Type 3 reopens the main screen with a lock-setting extra. Type
     * 4 sends an extra pingback at start.
     */
    private int enterType;
    /**
     * Request code that ends the guide flow in onActivityResult, as does 64 by falling through to
     * it.
     */
    public static final int RESEULT_LOCK_GUIDE = 128;
    /**
     * Static guard set when a guide post is scheduled and cleared on request code 64 or 128, so no
     * second guide is scheduled in between.
     */
    public static boolean lockGuideShowing = false;

    ItemSettingRelativeLayout lockItem;//总锁屏开关
    private ItemSettingRelativeLayout stayNotiItem;//锁屏并一直停留在通知栏开关
    ItemSettingRelativeLayout closeSysLockItem;//关闭系统锁屏项
    ItemSettingRelativeLayout autoStartItem;//自动启动锁屏
    ItemSettingRelativeLayout lockValidItem;//开启有效性


    /**
     * Bit flags for finished steps, combined with |; e.g. SYS together with START gives 0x0005.
     * The non-MIUI complete value 0x0040 is used on its own.
     */
    public final static int LOCK_RECORD_NULL = 0x0000;//初始状态为0
    public static final int LOCK_RECORD_SYS = 0x0001;//关闭系统锁屏
    public static final int LOCK_RECORD_VALID = 0x0002;//开启有效性
    public static final int LOCK_RECORD_START = 0x0004;// 自动启动
    private static final int LOCK_RECORD_COMPLETE_NORMAL = 0x0040;//setting全部页面勾选完成

    /**
     * Current step mask. updateItemIcons and getGuideTopMargin re-read it from WallpaperPrefs and
     * onActivityResult updates it, while maybeShowPerfDialog reads it as it stands.
     */
    int lockState;
    /**
     * Bounds captured by the layout listener; while it is still null, maybeShowGuide waits for
     * layout instead of posting the guide.
     */
    ViewBounds lockConfig;


    Handler uiHandler = new SettingLockHandler(this);
    /**
     * Daemon timer, cancelled in onDestroy.
     */
    Timer timer = new Timer(true);
    AtomicBoolean guardFlag = new AtomicBoolean(true);

    Handler delayHandler = new SwitchEnableHandler(this);

    /**
     * When false, returning from the validity or auto-start step shows the MIUI dialog, and the
     * guide and performance dialog are skipped for that result.
     */
    boolean dialogEnabled = true;

    /**
     * 程序是否自动修改了通知栏停留状态
     */
    boolean lockSwitchPending = false;

    /**
     * Posts a guide window of showType after 200 ms, on a Handler bound to the calling thread's
     * looper.
     */
    void showGuideWindowDelayed(int showType) {
        new Handler().postDelayed(new GuideWindowShowRunnable(this,showType),200);
    }


    /**
     * Always starts MainActivity1_4; extras are copied only from a non-null intent.
     */
    void openMainWithExtras(Intent extras) {
        Intent i = new Intent(this, MainActivity1_4.class);
        if (extras != null) {
            i.putExtras(extras);
        }
        startActivity(i);
    }


    /**
     * Each call adds a further global layout listener on lockItem, built with this activity.
     */
    private void setupLayoutListener(boolean flag){
        lockItem.getViewTreeObserver().addOnGlobalLayoutListener(
            new LayoutPositionListener(this));
    }

    /**
     * 改变'锁屏并一直停留在通知栏'开关的状态.
     * <p>
     */
    final void reportStayStatus(boolean stayOn,boolean programmatic) {
        // Persists the stay-in-notification state, broadcasts it and sends pingback 138, tagged
        // "m" on MIUI and "a" elsewhere. A user change (programmatic false) first records that the
        // user has operated this switch. Once that is recorded, switchLockScreen no longer
        // overwrites the stay state when the lock is enabled.
        if (!programmatic) {
            if (!WallpaperPrefs.getInstance().isLockStayNotiUserOperation()) {
                WallpaperPrefs.getInstance().setLockStayNotiUserOperation(true);
            }
        }

        // Any change that passes through here consumes the pending automatic change set by
        // switchLockScreen.
        if (lockSwitchPending) {
            lockSwitchPending = false;
        }

        WallpaperPrefs.getInstance().setLockStayStatusBar(stayOn);
        Intent intent = new Intent();
        // The action is chosen from the value read back from prefs: stay_status_on for true,
        // stay_status_off for false.
        if (WallpaperPrefs.getInstance().isLockStayStatusBar()) {
            intent.setAction("stay_status_on");
        } else {
            intent.setAction("stay_status_off");
        }
        sendBroadcast(intent);

        // A programmatic call reports only when the on-screen switch disagrees with the saved
        // state, e.g. saved true while the switch still shows off. A user call always reports.
        if (programmatic) {
            if (stayNotiItem.getSwitchButtonState() != WallpaperPrefs.getInstance().isLockStayStatusBar()) {
                if (SystemUtils.isMiui()) {
                    if (WallpaperPrefs.getInstance().isLockStayStatusBar()) {
                        Pingback.getInstance().send(138, "notificationon", "m");
                    } else {
                        Pingback.getInstance().send(138, "notificationoff", "m");
                    }
                } else {
                    if (WallpaperPrefs.getInstance().isLockStayStatusBar()) {
                        Pingback.getInstance().send(138, "notificationon", "a");
                    } else {
                        Pingback.getInstance().send(138, "notificationoff", "a");
                    }
                }
            }
        } else {
            if (SystemUtils.isMiui()) {
                if (WallpaperPrefs.getInstance().isLockStayStatusBar()) {
                    Pingback.getInstance().send(138, "notificationon", "m");
                } else {
                    Pingback.getInstance().send(138, "notificationoff", "m");
                }
            } else {
                if (WallpaperPrefs.getInstance().isLockStayStatusBar()) {
                    Pingback.getInstance().send(138, "notificationon", "a");
                } else {
                    Pingback.getInstance().send(138, "notificationoff", "a");
                }
            }
        }

    }

    private void initLockSwitch() {
        // Every entry type except 2 shows the master switch as on; type 4 also reports pingback
        // 139 with notificationoff.
        if (2 != enterType) {
            lockItem.setSwicthButtonChecked(true);
        }
        if (4 == enterType) {
            if (SystemUtils.isMiui()) {
                Pingback.getInstance().send(139, "notificationoff", "m");
            } else {
                Pingback.getInstance().send(139, "notificationoff", "a");
            }
        }
    }


    /**
     * 对整个锁屏的状态进行修改.
     * 总开关决定锁屏的开启.
     */
    final void switchLockScreen(boolean targetState) {
        Logger.info(logTag,"switchLockScreen");

        // Turning off always forces the saved stay state off. Turning on forces it on only while
        // the user has never operated that switch.
        if (! targetState) {
            lockSwitchPending = true;
            WallpaperPrefs.getInstance().setLockStayStatusBar(targetState);
        } else {
            //开启锁屏时,若用户从未操作过通知栏开关,则同步其状态
            if (! WallpaperPrefs.getInstance().isLockStayNotiUserOperation()) {
                lockSwitchPending = true;
                WallpaperPrefs.getInstance().setLockStayStatusBar(targetState);
            }
        }

        //锁屏开启时才允许操作通知栏开关
        if (WallpaperPrefs.getInstance().isLockState()) {
            // The displayed stay switch is re-checked only when it differs from prefs. Whether it
            // is enabled follows the saved lock state in prefs, not targetState.
            if (stayNotiItem.getSwitchButtonState() != WallpaperPrefs.getInstance().isLockStayStatusBar()) {
                //UI适应ON/OFF状态
                stayNotiItem.setSwicthButtonChecked(WallpaperPrefs.getInstance().isLockStayStatusBar());
            }
            stayNotiItem.setSwicthBtnEnable(true);
        } else {
            stayNotiItem.setSwicthBtnEnable(false);
        }

        if (targetState) {
            // Turning on may first show the one-time performance dialog. It then starts the
            // service with type 2 and reports lockscreenon, but only if the service is not already
            // running.
            maybeShowPerfDialog();
            //判断服务状态
            if(!LockController.isServiceRunning(getApplicationContext())){
                LockController.startServiceWithType(getApplicationContext(), 2);
                if (SystemUtils.isMiui()) {
                    Pingback.getInstance().send(138, "lockscreenon", "m");
                } else {
                    Pingback.getInstance().send(138, "lockscreenon", "a");
                }
            }
        } else {
            // Turning off records a user close, stops the service and resets the user-operation
            // flag, so the next enable syncs the stay state again.
            WallpaperPrefs.getInstance().setLockUserClose(true);
            LockController.stopLockService(getApplicationContext());
            WallpaperPrefs.getInstance().setLockStayNotiUserOperation(false);
            if (SystemUtils.isMiui()) {
                Pingback.getInstance().send(138, "lockscreenoff", "m");
            } else {
                Pingback.getInstance().send(138, "lockscreenoff", "a");
            }
        }


        //服务状态与开关不一致时刷新开关: once the start or stop thread above has run
        new Handler().postDelayed(new LockSwitchRefreshRunnable(this), 1000);
    }

    /**
     * Re-checks the master switch whenever it disagrees with LockController.isServiceRunning, so
     * the switch shows the service's actual state.
     */
    final void refreshLockSwitch() {
        if (lockItem.getSwitchButtonState() != LockController.isServiceRunning(getApplicationContext())) {
            lockItem.setSwicthButtonChecked(LockController.isServiceRunning(getApplicationContext()));
        }
    }


    /**
     * Clears launchMode, then acts on enterType. Type 2 sets RESULT_OK only when both flags are
     * true. Type 3 opens the main screen with on_new_intent_type set to
     * on_new_intent_type_LOCK_SETTING, again only when both are true. Any other type posts a
     * refresh runnable after 50 ms when refreshBoo is true and resultOk false, and otherwise opens
     * the main screen. The back paths pass false, false, so a default entry reopens the main
     * screen.
     */
    final void finishWithResult(boolean refreshBoo, boolean resultOk) {

        Logger.info(logTag,"finishThis");
        WallpaperApplication.getInstance().launchMode = 0;

        switch (enterType) {

            case 2:
                if (refreshBoo && resultOk) {
                    setResult(Activity.RESULT_OK);
                }
                break;
            case 3:
                if (refreshBoo && resultOk) {
                    Intent intentLock = new Intent();
                    intentLock.putExtra("on_new_intent_type",
                                        "on_new_intent_type_LOCK_SETTING");
                    openMainWithExtras(intentLock);
                }
                break;
            default:
                if (refreshBoo && !resultOk) {
                    new Handler().postDelayed(new SettingLockRefreshRunnable(this),50);
                } else {
                    openMainWithExtras(null);
                }
                break;
        }

        // finish() runs before overridePendingTransition, so the slide-right animation applies to
        // this exit.
        finish();
        //右滑退出
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    final void updateItemIcons() {
        // Re-reads the saved mask and shows one check icon per set bit. For example, 0x0005
        // (SYS|START) shows the system-lock and auto-start icons and hides validity. 0x0040 only
        // turns on the system-lock icon and leaves the others as they are. 0, and any unlisted
        // mask such as 0x0041, change nothing.
        lockState = WallpaperPrefs.getInstance().getRecordMiui();

        switch (lockState) {
            case LOCK_RECORD_NULL:
                break;
            case LOCK_RECORD_SYS:
                closeSysLockItem.setItemIvStateVisible(true);
                lockValidItem.setItemIvStateVisible(false);
                autoStartItem.setItemIvStateVisible(false);
                break;
            case LOCK_RECORD_VALID:
                closeSysLockItem.setItemIvStateVisible(false);
                lockValidItem.setItemIvStateVisible(true);
                autoStartItem.setItemIvStateVisible(false);
                break;
            case LOCK_RECORD_SYS | LOCK_RECORD_VALID:
                closeSysLockItem.setItemIvStateVisible(true);
                lockValidItem.setItemIvStateVisible(true);
                autoStartItem.setItemIvStateVisible(false);
                break;
            case LOCK_RECORD_START:
                closeSysLockItem.setItemIvStateVisible(false);
                lockValidItem.setItemIvStateVisible(false);
                autoStartItem.setItemIvStateVisible(true);
                break;
            case LOCK_RECORD_SYS | LOCK_RECORD_START:
                closeSysLockItem.setItemIvStateVisible(true);
                lockValidItem.setItemIvStateVisible(false);
                autoStartItem.setItemIvStateVisible(true);
                break;
            case LOCK_RECORD_VALID | LOCK_RECORD_START:
                closeSysLockItem.setItemIvStateVisible(false);
                lockValidItem.setItemIvStateVisible(true);
                autoStartItem.setItemIvStateVisible(true);
                break;
            case LOCK_RECORD_SYS | LOCK_RECORD_VALID | LOCK_RECORD_START:
                closeSysLockItem.setItemIvStateVisible(true);
                lockValidItem.setItemIvStateVisible(true);
                autoStartItem.setItemIvStateVisible(true);
                break;
            case LOCK_RECORD_COMPLETE_NORMAL:
                closeSysLockItem.setItemIvStateVisible(true);
                break;
            default:
                break;
        }
    }


    final void showMiuiDialog(boolean targetState) {
        // Builds the dialog body from one of three strings, chosen by MIUI V6 and targetState, and
        // bolds fixed character ranges of it, so these offsets must change along with the string
        // text. A range past the string's end makes setSpan throw; the catch below only logs it,
        // and no dialog is shown.
        try {
            SpannableStringBuilder spannableString;
            if (SystemUtils.isMiuiV6()) {
                if (! targetState) {
                    spannableString = new SpannableStringBuilder(getString(R.string.custom_dialog_lock_miui_conten6));
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),2,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),6,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),10,14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),16,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),24,29,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString = new SpannableStringBuilder(getString(R.string.custom_dialog_lock_miui_conten61));
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),2,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),8,12,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),14,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),16,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),26,30,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                spannableString = new SpannableStringBuilder(getString(R.string.custom_dialog_lock_miui_content));
                spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),2,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),6,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),10,14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),16,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new MyStyleSpan(SettingLockActivity.this,Typeface.BOLD),24,28,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            CustomDialog dialog = new CustomDialog(this);

            dialog.setTexts(R.string.custom_dialog_lock_miui_title,
                            R.string.custom_dialog_lock_miui_content,
                            R.string.custom_dialog_lock_miui_posi,
                            R.string.custom_dialog_lock_miui_nega);
            dialog.setContent(spannableString);
            dialog.setButtonStyle(TextStyle.BOLD);

            dialog.show();

            dialog.setCallback(new RefreshClickListener(this));
        } catch (Exception e) {
            Logger.info(logTag,"Custom dialog error:" + e.getMessage());
        }
    }

    final int getGuideTopMargin() {
        // Re-reads the mask and picks a ViewBounds field: top for 0, VALID, START and VALID|START;
        // right for SYS and SYS|START; bottom for SYS|VALID. Every other mask, including the full
        // 0x0007 and 0x0040, returns 0, as does a null lockConfig.
        lockState = WallpaperPrefs.getInstance().getRecordMiui();

        int topMargin = 0;
        if(lockConfig != null){
            switch(lockState){
                case LOCK_RECORD_NULL:
                    topMargin = lockConfig.top;
                    break;
                case LOCK_RECORD_SYS:
                    topMargin = lockConfig.right;
                    break;
                case LOCK_RECORD_VALID:
                    topMargin = lockConfig.top;
                    break;
                case LOCK_RECORD_SYS| LOCK_RECORD_VALID:
                    topMargin = lockConfig.bottom;
                    break;
                case LOCK_RECORD_START:
                    topMargin = lockConfig.top;
                break;
                case LOCK_RECORD_SYS | LOCK_RECORD_START:
                    topMargin = lockConfig.right;
                    break;
                case LOCK_RECORD_VALID | LOCK_RECORD_START:
                    topMargin = lockConfig.top;
                break;
                default:
                    break;
            }
        }
        return topMargin;
    }

    //设置流程未完成且锁屏开启时显示引导
    final void maybeShowGuide(){
        // Runs only while the setting process is unfinished, the lock is on and no guide is
        // pending. Without captured bounds it registers a layout listener instead of posting the
        // guide.
        if (! WallpaperPrefs.getInstance().isLockSettingProcess() && WallpaperPrefs.getInstance().isLockState()) {
            if(!lockGuideShowing){
                if(lockConfig == null){
                    setupLayoutListener(false);
                }else{
                    showGuideDelayed();
                }
            }
        }
    }

    final void showGuideDelayed() {
        // Setting lockGuideShowing before posting means a second call within the 300 ms posts
        // nothing.
        if (! WallpaperPrefs.getInstance().isLockSettingProcess() && WallpaperPrefs.getInstance().isLockState()) {
            if(!lockGuideShowing){
                lockGuideShowing = true;
                new Handler().postDelayed(new GuideWindowResultRunnable(this), 300);
            }
        }
    }

    private void bindLockItem() {
        lockItem.setOnItemListener(new LockSwitchChangeListener(this));
    }

    private void bindCloseSysItem(){
        closeSysLockItem.setOnItemListener(new SystemLockSettingsListener(this));
    }

    private void bindLockValidItem(){
        lockValidItem.setOnItemListener(new LockSwitchListener(this));
    }

    private void bindAutoStartItem(){
        autoStartItem.setOnItemListener(new AutoStartItemListener(this));
    }

    private void bindStayNotiItem() {
        stayNotiItem.setOnItemListener(new SettingLockViewListener(this));
    }

    private void initViews() {
        lockItem = (ItemSettingRelativeLayout) findViewById(R.id.item_lock);
        closeSysLockItem = (ItemSettingRelativeLayout) findViewById(R.id.item_close_syslock);
        stayNotiItem = (ItemSettingRelativeLayout) findViewById(R.id.item_stay_notibar);
        lockValidItem = (ItemSettingRelativeLayout) findViewById(R.id.item_lock_valid);
        autoStartItem = (ItemSettingRelativeLayout) findViewById(R.id.item_lock_auto_start);
        // The three step items get hideStateAndSwitch here; their state icons are then driven by
        // updateItemIcons.
        closeSysLockItem.hideStateAndSwitch();
        lockValidItem.hideStateAndSwitch();
        autoStartItem.hideStateAndSwitch();

        // Validity and auto start are shown and wired only on MIUI; elsewhere they are GONE and
        // get no listener.
        if (SystemUtils.isMiui()) {
            lockValidItem.setVisibility(View.VISIBLE);
            autoStartItem.setVisibility(View.VISIBLE);
            bindLockValidItem();
            bindAutoStartItem();
        } else {
            lockValidItem.setVisibility(View.GONE);
            autoStartItem.setVisibility(View.GONE);
        }

        bindLockItem();
        bindCloseSysItem();

        // The master switch starts from LockController.lockIfEnabled, and initLockSwitch may then
        // force it on.
        lockItem.setSwicthButtonChecked(LockController.lockIfEnabled(getApplicationContext()));
        stayNotiItem.setSwicthButtonChecked(WallpaperPrefs.getInstance().isLockStayStatusBar());//当前初始化界面存到sp中的状态
        // The stay listener is bound after its initial state is set, so that setup happens with no
        // listener attached yet.
        bindStayNotiItem();

        findViewById(R.id.ib_back).setOnClickListener(this);
    }

    /**
     * 判断是否满足开启性能对话框的条件
     *
     * 1.对话框只弹出一次.
     * 2.必须处于开启的状态,关闭的状态不计.
     *
     */

    final void maybeShowPerfDialog(){
        // Compares the current lockState field exactly: MIUI needs all three bits (0x0007) and
        // other systems need 0x0040, so 0x0003 on MIUI shows nothing. Setting the setting-process
        // pref afterwards makes this check fail from then on, so the dialog shows once. That same
        // pref also stops maybeShowGuide.
        if(SystemUtils.isMiui()){
            if((lockState == (LOCK_RECORD_SYS | LOCK_RECORD_VALID | LOCK_RECORD_START))
                && (! WallpaperPrefs.getInstance().isLockSettingProcess()
                && WallpaperPrefs.getInstance().isLockState())){
                //弹出提示用户开启性能的自定义对话框
                showPerfDialog();
                WallpaperPrefs.getInstance().setLockSettingProcess(true);
            }
        }else{
            if((lockState == LOCK_RECORD_COMPLETE_NORMAL)
                && (! WallpaperPrefs.getInstance().isLockSettingProcess()
                && WallpaperPrefs.getInstance().isLockState())){
                //弹出提示用户开启性能的自定义对话框
                showPerfDialog();
                WallpaperPrefs.getInstance().setLockSettingProcess(true);
            }
        }
    }

    private void showPerfDialog(){
        CustomDialog dialog = new CustomDialog(this);

        dialog.setTexts(R.string.setting_lock_perfem_ok_title,
                        R.string.setting_lock_perfem_ok_content,
                        R.string.setting_lock_perfem_ok_left_btn,
                        R.string.setting_lock_perfem_ok_right_btn);
        dialog.show();

        dialog.setButtonStyle(TextStyle.BOLD);
        dialog.setCallback(new LockDialogListener(this,dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the bit they record: 1, 2 and 4 add SYS, VALID and START, and 64
        // adds the complete flag before falling through to 128, which ends the guide. For example,
        // mask 0x0001 plus a result for 4 becomes 0x0005. Unknown codes leave the mask unchanged.
        boolean settingProcess = false;
        boolean guideFinished = false;

        switch (requestCode) {

            case 1:

                // The icon is set and the bit added only when getItemIvStateVisible returns
                // nonzero; 0 leaves both alone.
                if (closeSysLockItem.getItemIvStateVisible() != 0) {
                    closeSysLockItem.setItemIvStateVisible(true);
                    lockState |= LOCK_RECORD_SYS;
                }
                break;

            case 2:

                if (lockValidItem.getItemIvStateVisible() != 0) {
                    lockValidItem.setItemIvStateVisible(true);
                    lockState |= LOCK_RECORD_VALID;
                }

                // With dialogEnabled false, the MIUI dialog is shown and settingProcess makes this
                // call skip both the guide and the performance dialog below.
                if (! dialogEnabled) {
                    showMiuiDialog(true);
                    settingProcess = true;
                }

                break;

            case 4:

                if (autoStartItem.getItemIvStateVisible() != 0) {
                    autoStartItem.setItemIvStateVisible(true);
                    lockState |= LOCK_RECORD_START;
                }

                if (! dialogEnabled) {
                    showMiuiDialog(true);
                    settingProcess = true;
                }

                break;

            case 64:

                if (closeSysLockItem.getItemIvStateVisible() != 0) {
                    closeSysLockItem.setItemIvStateVisible(true);
                    lockState |= LOCK_RECORD_COMPLETE_NORMAL;
                }
                // 继续执行引导结束的处理
            case RESEULT_LOCK_GUIDE:
                //TODO 全流程完成结果
                lockGuideShowing = false;
                guideFinished = true;
                break;

        }

        // The mask is saved before updateItemIcons, which re-reads it from prefs.
        WallpaperPrefs.getInstance().setRecordMiui(lockState);
        updateItemIcons();

        // A finished guide is not shown again, though the performance dialog may still follow.
        if(! guideFinished && ! settingProcess){
            maybeShowGuide();
        }

        if(!settingProcess){
            maybeShowPerfDialog();
        }
    }
    @Override
    public void onBackPressed() {
        // Passes false, false, so entries other than types 2 and 3 reopen the main screen before
        // the default back handling.
        finishWithResult(false , false);
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finishWithResult(false , false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag,"onCreate");

        ((WallpaperApplication) getApplicationContext()).addActivity(this);

        // launchMode stays 1 while this screen exists; onDestroy and finishWithResult reset it to
        // 0.
        WallpaperApplication.getInstance().launchMode = 1;
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting_lock);

        enterType = getIntent().getIntExtra("key_enter_type", 0);

        // initViews runs first because the later calls use its views; updateItemIcons also loads
        // lockState before maybeShowGuide runs.
        initViews();
        setupLayoutListener(true);
        initLockSwitch();
        updateItemIcons();
        maybeShowGuide();

    }

    @Override
    protected void onDestroy() {
        Logger.info(logTag,"onDestroy");
        WallpaperApplication.getInstance().launchMode = 0;
        // Stops the timer's daemon thread.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.info(logTag,"onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.info(logTag,"onResume");
        super.onResume();
        //刷新各项的状态图标
        updateItemIcons();
    }

    /**
     * Bold span that, before the StyleSpan style is applied, forces fake bold and opaque black
     * text when drawing and fake bold when measuring.
     */
    public static class MyStyleSpan extends StyleSpan {
        final SettingLockActivity activity;

        public MyStyleSpan(SettingLockActivity activity, int style) {
            super(style);
            this.activity = activity;
        }

        @Override
        public void updateDrawState(TextPaint ds){
            ds.setFakeBoldText(true);
            // 0xff000000 is fully opaque black, overriding the text color inside the bold ranges.
            ds.setColor(0xff000000);
            super.updateDrawState(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint){
            paint.setFakeBoldText(true);
            super.updateMeasureState(paint);
        }
    }
}
